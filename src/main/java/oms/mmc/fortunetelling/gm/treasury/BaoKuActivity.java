package oms.mmc.fortunetelling.gm.treasury;

import oms.mmc.clean.ui.MyGmBaokuActivity;

/**
 * 宝库的列表界面，与 MyGmBaokuActivity 相同。
 */
public class BaoKuActivity extends MyGmBaokuActivity {
}

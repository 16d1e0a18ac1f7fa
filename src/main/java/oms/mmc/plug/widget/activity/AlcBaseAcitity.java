package oms.mmc.plug.widget.activity;

import android.app.Activity;

/**
 * 插件界面的基类
 */
public class AlcBaseAcitity extends Activity {
}

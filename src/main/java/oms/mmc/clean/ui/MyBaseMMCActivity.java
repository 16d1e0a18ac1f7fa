/*
 * Base activity that switches off ads and the top and bottom views, then runs the parent onCreate.
 */
package oms.mmc.clean.ui;

import android.os.Bundle;

import oms.mmc.app.fragment.BaseMMCFragmentActivity;

/**
 * 没有广告的Activity页面
 */
public class MyBaseMMCActivity extends BaseMMCFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestAds(false);
        requestTopView(false);
        requestBottomView(false);
        super.onCreate(savedInstanceState);
    }
}

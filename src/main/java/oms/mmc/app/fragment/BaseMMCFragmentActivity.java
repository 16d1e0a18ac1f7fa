/*
 * Activity base that routes every setContentView call through an MMCUIController. The window shows
 * the controller's container built around the caller's view, and then overridable hooks run on the
 * top and bottom bars. Lifecycle events are forwarded to the controller after the framework's own.
 * Titles go to the controller first, with the platform title as fallback, and replaceFragment
 * swaps fragments into the base layout. Most interface methods delegate to the controller, but
 * getBottomLayout looks the bottom layout up by id in the activity's view tree.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.app.core.MMCUIController;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public class BaseMMCFragmentActivity extends BaseFragmentActivity implements MMCUIInterface {

    MMCUIController mBaseMMCController = new MMCUIController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBaseMMCController.onCreate(this, savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflating with a null parent drops the root's XML layout parameters; the next overload
        // replaces them with MATCH_PARENT in both directions.
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, params);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Every overload ends here. The controller wraps the view first, the window then receives
        // the controller's container with the given params, and only after that can setupView
        // reach the bars.
        mBaseMMCController.initContentView(view);
        super.setContentView(mBaseMMCController.getBaseContainerView(), params);
        setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBaseMMCController.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBaseMMCController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaseMMCController.onPause();
    }

    /**
     * The same order as the fragment base: bar hooks, then title, then the left and right buttons.
     * A null top bar would throw.
     */
    private void setupView() {
        MMCTopBarView topBarView = mBaseMMCController.getTopBarView();
        MMCBottomBarView bottomBarView = mBaseMMCController.getBottomBarView();

        setupTopBarView(topBarView);
        setupBottomBarView(bottomBarView);

        setupTopTitle(topBarView.getTopTextView());
        setupTopLeftBottom(topBarView.getLeftButton());
        setupTopRightBottom(topBarView.getRightButton());
    }

    @Override
    public void setTitle(CharSequence title) {
        // The controller reports whether it handled the title; when it returns false, the ordinary
        // activity title is set instead.
        if (!mBaseMMCController.setTitle(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (!mBaseMMCController.setTitle(titleId)) {
            super.setTitle(titleId);
        }
    }


    protected void setupTopTitle(TextView textview) {

    }

    protected void setupTopLeftBottom(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This pops the support back stack first and falls back to this activity's own
                // back press only when nothing was popped.
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    onBackPressed();
                }
            }
        });
    }

    protected void setupTopRightBottom(Button button) {

    }

    protected void setupBottomBarView(MMCBottomBarView bottombarView) {

    }

    protected void setupTopBarView(MMCTopBarView topbarview) {

    }

    @Override
    public void requestAds(boolean requestAds) {
        mBaseMMCController.requestAds(requestAds);
    }

    @Override
    public void requestAdsSize(boolean requestAds) {
        mBaseMMCController.requestAdsSize(requestAds);
    }

    @Override
    public void setFirstActivity(boolean first) {
        mBaseMMCController.setFirstActivity(first);
    }

    /**
     * Gives the same result as isShowAdsView.
     */
    public boolean isShowingAdsView() {
        return mBaseMMCController.isShowAdsView();
    }

    @Override
    public ViewGroup getBottomLayout() {
        // Unlike the other getters, this reads the activity's view tree directly, so it finds
        // nothing until setContentView has installed a layout containing that id.
        return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
    }

    @Override
    public void requestTopView(boolean requestTopView) {
        mBaseMMCController.requestTopView(requestTopView);
    }

    @Override
    public void requestBottomView(boolean requestBottomView) {
        mBaseMMCController.requestBottomView(requestBottomView);
    }

    @Override
    public MMCTopBarView getTopBarView() {
        return mBaseMMCController.getTopBarView();
    }

    @Override
    public MMCBottomBarView getBottomBarView() {
        return mBaseMMCController.getBottomBarView();
    }

    public void replaceFragment(Fragment fragment) {
        // Defaults to the open transition and a null back stack name.
        replaceFragment(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, null);
    }

    public void replaceFragment(Fragment fragment, int transition, String backStackStateName) {
        // The container is always the base layout id.
        replaceFragment(R.id.oms_mmc_base_layout, fragment, transition, backStackStateName);
    }

    @Override
    public MMCAdView getAdView() {
        return mBaseMMCController.getAdView();
    }

    @Override
    public boolean isShowAdsView() {
        return mBaseMMCController.isShowAdsView();
    }

    @Override
    public boolean isShowAdsSizeView() {
        return mBaseMMCController.isShowAdsSizeView();
    }

    @Override
    public boolean isShowTopView() {
        return mBaseMMCController.isShowTopView();
    }

    @Override
    public boolean isShowBottomView() {
        return mBaseMMCController.isShowBottomView();
    }

    @Override
    public boolean isFirstActivity() {
        return mBaseMMCController.isFirstActivity();
    }

    @Override
    public void requestFloatTopView(boolean request) {
        mBaseMMCController.requestFloatTopView(request);
    }
}

/*
 * Fragment base that hands its layout, top bar, bottom bar and ad settings to one MMCUIController.
 * A subclass supplies its content through getFragmentView. onCreateView gives that view to the
 * controller and returns the controller's container view as the fragment root. Lifecycle calls are
 * forwarded to the controller after the framework's own. The remaining interface methods are
 * one-line delegations, so the controller holds all of this UI state.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.app.core.BaseUIInterface;
import oms.mmc.app.core.MMCUIController;
import oms.mmc.app.core.MMCUIInterface;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

public abstract class BaseMMCFragment extends BaseFragment implements BaseUIInterface, MMCUIInterface {

    /**
     * Created with the fragment instance, so request calls made before onCreate already reach a
     * live controller.
     */
    MMCUIController mBaseMMCController = new MMCUIController();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller gets the host activity rather than the fragment.
        mBaseMMCController.onCreate(getActivity(), savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the controller needs the content view before setupView reads its
        // bars, and onInitView runs last, after every bar hook has run.
        View mainView = getFragmentView(inflater, container, savedInstanceState);
        mBaseMMCController.initContentView(mainView);
        setupView();
        onInitView();
        // The fragment's root is the controller's container, not mainView itself.
        return mBaseMMCController.getBaseContainerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBaseMMCController.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBaseMMCController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBaseMMCController.onPause();
    }

    public abstract View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * The bar hooks run first, then the title and the two top buttons. topBarView is dereferenced
     * directly, so a null top bar from the controller would throw here.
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

    protected void onInitView() {

    }

    protected void setupTopTitle(TextView textview) {

    }

    /**
     * By default this pops this fragment manager's back stack at once. popBackStackImmediate
     * returns false when there was nothing to pop, and only then is the press passed to the
     * activity as a back press.
     */
    protected void setupTopLeftBottom(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getFragmentManager().popBackStackImmediate()) {
                    getActivity().onBackPressed();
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
     * Gives the same result as isShowAdsView; both ask the controller.
     */
    public boolean isShowingAdsView() {
        return mBaseMMCController.isShowAdsView();
    }

    @Override
    public ViewGroup getBottomLayout() {
        return mBaseMMCController.getBottomLayout();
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

    /**
     * Ids are looked up through the controller, so this searches the tree the controller holds
     * after onCreateView.
     */
    @Override
    public View findViewById(int id) {
        return mBaseMMCController.findViewById(id);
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

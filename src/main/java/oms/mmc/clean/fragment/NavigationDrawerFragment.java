/*
 * Builds the side drawer: an image carousel on a ViewPager and five buttons that open other
 * screens, a share chooser or Google Play. getFragmentView wires the views and queues the first
 * carousel step, mHandler then advances a page every four seconds by queuing its own next step,
 * and onDestroyView clears the queue to stop it. Each button click also logs an analytics event
 * under the drawer's category, named after the button.
 */
package oms.mmc.clean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.clean.R;
import oms.mmc.clean.adapter.DrawerPagerAdapter;
import oms.mmc.clean.base.MyBaseMMCFragment;
import oms.mmc.clean.ui.MyGmBaokuActivity;
import oms.mmc.clean.ui.WebBrowserActivity;
import oms.mmc.clean.utils.AppUtil;
import oms.mmc.util.MMCUtil;

/**
 * 侧边栏：轮播图片和各个功能入口按钮
 */
public class NavigationDrawerFragment extends MyBaseMMCFragment implements
        View.OnClickListener {

    private Button baokuBtn;
    private Button suanmingBtn;
    private Button shareBtn;
    private Button commenBtn; 
    private Button caiyunBtn;
    
    private ViewPager vpImages;
    /**
     * Drawables shown by the carousel, in order; the array length decides where the carousel wraps
     * back to the first page.
     */
    private int[] imagesId = {R.drawable.drawer_image1, R.drawable.drawer_image2};
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Declares that the fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }


    @Override
    public View getFragmentView(LayoutInflater inflater,
                                @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navigation_drawer, null, false);
        vpImages = (ViewPager) view.findViewById(R.id.vp_images);
        // The adapter receives the same mHandler that drives the carousel.
        vpImages.setAdapter(new DrawerPagerAdapter(getActivity(), imagesId, mHandler));
        
        
        baokuBtn = (Button) view.findViewById(R.id.left_baoku);
        shareBtn = (Button) view.findViewById(R.id.left_share);
        commenBtn = (Button) view.findViewById(R.id.left_comment);
        caiyunBtn = (Button) view.findViewById(R.id.left_caiyun);
        suanmingBtn = (Button) view.findViewById(R.id.left_suanming);

        // All five buttons share this fragment's onClick, which branches on the view id.
        commenBtn.setOnClickListener(this);
        baokuBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        caiyunBtn.setOnClickListener(this);
        suanmingBtn.setOnClickListener(this);
        
        // First carousel step after 4000 ms; each step queues the next, so this single message
        // keeps the carousel running until onDestroyView removes the pending messages.
        mHandler.sendEmptyMessageDelayed(0, 4000);
        ButterKnife.inject(this,view);
        return view;
    }
    
    // 每隔4秒切换到下一张图片，到最后一张时回到第一张
    private Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(android.os.Message msg) {
            // Wraps on the last index: with two images, page 1 goes back to 0 and page 0 moves to
            // 1.
            if(vpImages.getCurrentItem() == imagesId.length - 1)
                vpImages.setCurrentItem(0);
            else 
                vpImages.setCurrentItem(vpImages.getCurrentItem() + 1);
            
            // Re-queues itself so the carousel keeps moving; removeCallbacksAndMessages(null) in
            // onDestroyView is what breaks this cycle.
            mHandler.sendEmptyMessageDelayed(0, 4000);
        };
        
    };
    
    
 
    @Override
    public void onClick(View v) {
        // Each case opens its destination first, then records a click event named after the
        // button.
        switch (v.getId()) {
        case R.id.left_baoku:
            MyGmBaokuActivity.goBaoKu(getActivity());
            umengEvents("灵机宝库");
            break;
        case R.id.left_share:
            shareMyApp();
            umengEvents("分享好友");
            break;
        case R.id.left_comment:
            // 进入Google Play
            MMCUtil.goGooglePlay(getActivity(), AppUtil.getPackageInfo(getActivity()).packageName);
            umengEvents("给我好评");
            break;
        case R.id.left_caiyun:
            // Both web entries open WebBrowserActivity and differ only in the AppUtil URL constant
            // they pass.
            WebBrowserActivity.goBrowser(getActivity(), AppUtil.SHOPURL_GM);
            umengEvents("财运秘籍");
            break;
        case R.id.left_suanming:
            WebBrowserActivity.goBrowser(getActivity(), AppUtil.ZAIXIAN_GM);
            umengEvents("算命占卜");
            break;
        default:
            break;
        }

    }

    /**
     * 分享app
     */
    private void shareMyApp() {
        // Builds a plain-text ACTION_SEND whose text is the share_content string followed directly
        // by this app's package name, then shows it through a chooser titled share_title so the
        // user picks the receiving app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content)
                + AppUtil.getPackageInfo(getActivity()).packageName);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,
                getString(R.string.share_title)));
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the carousel; a new view starts it again.
        mHandler.removeCallbacksAndMessages(null);
        // Releases the ButterKnife bindings made in getFragmentView once the view is gone.
        ButterKnife.reset(this);
    }

    /**
     * 各个按钮的点击次数统计
     * @param event
     */
    private void umengEvents(String event){
        // Every drawer click is logged under the same event id with the button label as its value,
        // so counts can be split per button.
        MobclickAgent.onEvent(getActivity(), "侧边栏", event);
    }
    
}

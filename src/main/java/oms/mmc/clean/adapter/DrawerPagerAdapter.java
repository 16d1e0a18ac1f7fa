/*
 * Pages through an array of image resources, creating a cropped full-size ImageView per page and
 * giving each its own touch listener with the activity, the shared handler and its position.
 */
package oms.mmc.clean.adapter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 侧边栏的轮播图片，每页一张；按住时停止轮播，点按打开对应应用的商店页。
 */
public class DrawerPagerAdapter extends PagerAdapter {

	private final FragmentActivity mActivity;
	private final int[] mImageIds;
	private final Handler mHandler;

	public DrawerPagerAdapter(FragmentActivity activity, int[] imageIds, Handler handler) {
		mActivity = activity;
		mImageIds = imageIds;
		mHandler = handler;
	}

	@Override
	public int getCount() {
		// One page per image id; an empty array gives a pager with no pages.
		return mImageIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the ImageView itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mActivity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(mImageIds[position]);
		image.setOnTouchListener(new DrawerTouchListener(mActivity, mHandler, position));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view so the container does not keep pages the pager has discarded.
		container.removeView((View) object);
	}
}

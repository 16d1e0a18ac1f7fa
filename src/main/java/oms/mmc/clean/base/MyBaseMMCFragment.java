/*
 * Fragment base that turns off ads, the top view and the bottom view before the parent's onCreate
 * passes the activity to the controller.
 */
package oms.mmc.clean.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.app.fragment.BaseMMCFragment;

public class MyBaseMMCFragment extends BaseMMCFragment
{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestAds(false);
		requestTopView(false);
		requestBottomView(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View getFragmentView(LayoutInflater layoutInflater,
								ViewGroup viewGroup, Bundle bundle)
	{
		return null;
	}

}

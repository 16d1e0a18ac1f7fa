/*
 * An empty LinearLayout that screens fill themselves; it adds nothing beyond the inflation
 * constructor.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底栏，界面在 setupBottomBarView 中放入自己的内容。
 */
public class MMCBottomBarView extends LinearLayout {

	public MMCBottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Builds a horizontal row of seven centred text labels, each one seventh of the screen width, for
 * use as a week header. Every constructor calls init, which creates the seven children once.
 * update then only rewrites their text and colour and never adds or removes views.
 */
package oms.mmc.plug.widget.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekLabelLayout extends LinearLayout{

	private int[] mWeekEnd = {7,1};
	private int[] mWeekLabels;
	
	public WeekLabelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public WeekLabelLayout(Context context) {
		super(context);
		init(context);
	}
	
	@TargetApi(11)
	public WeekLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@TargetApi(21)
	public WeekLabelLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		// Rounds to the nearest pixel. For example, 1080 / 7 = 154.29, plus 0.5 gives 154.79,
		// which truncates to 154.
		int width = (int) (getResources().getDisplayMetrics().widthPixels / 7.0f + 0.5f);
		for(int i=0;i<7;i++) {
			TextView week = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
			week.setLayoutParams(lp);
			week.setGravity(Gravity.CENTER);
			week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
			addView(week);
		}
	}
	
	public void update(Items[] items) {
		int childCount = getChildCount();
		// An update is applied only when there is exactly one item per child, which is seven. A
		// null array or a wrong length is silently ignored.
		if(items!=null && items.length==childCount) {
			for (int i = 0; i < childCount; i++) {
				Items item = items[i];
				TextView text = (TextView) getChildAt(i);
				text.setText(item.label);
				// textColor is looked up as a colour resource id, not used as a raw ARGB value.
				text.setTextColor(getResources().getColor(item.textColor));
			}
		}
		
	}
	
	/**
	 * Holds the data for one label. textColor must hold a colour resource id, because update
	 * resolves it through getColor.
	 */
	public static class Items {
		public String label;
		public int textColor;
	}
	
}

/*
 * Inflates a top-bar layout into itself and finds the title and the two buttons by id on every
 * call, so the getters follow the layout set last.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.R;

/**
 * 顶栏：左按钮、标题、右按钮。
 */
public class MMCTopBarView extends LinearLayout {

	public MMCTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayout(R.layout.oms_mmc_top_bar);
	}

	/** 换用另一个顶栏布局，其中须有同样 id 的左按钮、标题与右按钮 */
	public void setLayout(int layoutId) {
		// Clearing first keeps the old bar's views from staying beside the new ones; inflating
		// with this as root attaches the new views directly.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, this);
	}

	public TextView getTopTextView() {
		// Null when the current layout has no view with this id.
		return (TextView) findViewById(R.id.oms_mmc_top_title);
	}

	public Button getLeftButton() {
		return (Button) findViewById(R.id.oms_mmc_top_left);
	}

	public Button getRightButton() {
		return (Button) findViewById(R.id.oms_mmc_top_right);
	}
}

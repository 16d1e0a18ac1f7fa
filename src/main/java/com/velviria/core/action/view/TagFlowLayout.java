/*
 * Rebuilds its children from an adapter, one view per item in adapter order, and sends a tap on
 * any tag to the single listener set separately.
 */
package com.velviria.core.action.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可点击的标签流式布局。
 */
public class TagFlowLayout extends FlowLayout {

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	private OnTagClickListener mOnTagClickListener;

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public <T> void setAdapter(TagAdapter<T> adapter) {
		// Old tags are dropped first, so calling setAdapter again replaces the tags rather than
		// appending to them.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View tag = adapter.getView(this, i, adapter.getItem(i));
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so one set after setAdapter still takes
					// effect; its boolean result is ignored.
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
					}
				}
			});
			addView(tag);
		}
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}
}

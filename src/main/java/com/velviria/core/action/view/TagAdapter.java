/*
 * Holds a list by reference and turns each item into a view for a flow layout; a null list reports
 * zero items, so no views are ever requested for it.
 */
package com.velviria.core.action.view;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据：每项一个标签视图。
 */
public abstract class TagAdapter<T> {

	private final List<T> mDatas;

	public TagAdapter(List<T> datas) {
		mDatas = datas;
	}

	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public T getItem(int position) {
		return mDatas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}

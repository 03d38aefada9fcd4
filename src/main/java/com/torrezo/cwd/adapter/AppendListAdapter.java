package com.torrezo.cwd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的公共部分：持有行数据，可追加、清空
 */
public abstract class AppendListAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected List<T> mList = new ArrayList<T>();//列表数据

	public AppendListAdapter(Context context, List<? extends T> list) {
		mInflater = LayoutInflater.from(context);
		appendToList(list);
	}

	/** list 为 null 时不追加 */
	public void appendToList(List<? extends T> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

/*
 * Holds the rows of an Android list adapter along with the context and layout inflater, which
 * subclasses use to build the row views. update swaps in new contents and tells any attached views
 * to redraw.
 */
package com.landatia.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象适配器基类
 * 
 * @param <T>
 */
public abstract class BaseAbsAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected List<T> mDataSource = new ArrayList<T>();
	protected Context mContext;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public BaseAbsAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 更新列表数据
	 * 
	 * @param dataSource
	 */
	public void update(List<T> dataSource) {
		// The new items are copied into the held list instead of keeping the caller's list. A null
		// argument leaves the list empty.
		mDataSource.clear();
		if (dataSource != null) {
			mDataSource.addAll(dataSource);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mDataSource == null) ? 0 : mDataSource.size();
	}

	@Override
	public T getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public List<T> getmDataSource() {
		return mDataSource;
	}

	public void setmDataSource(List<T> mDataSource) {
		this.mDataSource = mDataSource;
	}
}

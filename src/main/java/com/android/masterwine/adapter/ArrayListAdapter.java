package com.android.masterwine.adapter;

import java.util.ArrayList;
import java.util.Arrays;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A list adapter over an ArrayList. setList keeps the very list it is given: the screens append
 * later pages to that list and then call notifyDataSetChanged on the UI thread, which is what
 * makes the new rows count.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> mList;
	protected Activity mContext;
	private ListView mListView;
	private int mCount;

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public void notifyDataSetChanged() {
		mCount = mList == null ? 0 : mList.size();
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setList(ArrayList<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/** Copies the array into a new list. */
	public void setList(T[] array) {
		setList(new ArrayList<T>(Arrays.asList(array)));
	}

	public ListView getListView() {
		return mListView;
	}

	public void setListView(ListView listView) {
		this.mListView = listView;
	}
}

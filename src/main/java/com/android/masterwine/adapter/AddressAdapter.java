/*
 * Shows a fixed array of names in a list, one text row per name, and reuses a recycled row when
 * the list passes one in.
 */
package com.android.masterwine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.masterwine.R;

/**
 * The city list of the party screen's pop-up: one row a name, in the array's order.
 */
public class AddressAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Used as given. Its length is the row count, and a position indexes it directly.
	 */
	private String[] mNames;

	public AddressAdapter(Context context, String[] names) {
		this.mContext = context;
		this.mNames = names;
	}

	@Override
	public int getCount() {
		return mNames.length;
	}

	@Override
	public Object getItem(int position) {
		return mNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without attaching, because the list attaches the row itself. A reused row
			// only has its text reset.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.text, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_text);
		name.setText(mNames[position]);
		return convertView;
	}
}

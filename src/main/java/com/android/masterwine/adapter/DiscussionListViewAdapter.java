/*
 * Shows a list of DiscussionInfo items as rows of one wine-tasting word each. getView inflates
 * listviewitem_discussion only when no recycled row is passed in, and stores its text view in a
 * ViewHolder set as the row's tag. A recycled row has its text cleared through ResetHolder before
 * the item's word is written.
 */
package com.android.masterwine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.masterwine.R;
import com.android.masterwine.netapi.DiscussionInfo;

public class DiscussionListViewAdapter extends ArrayListAdapter<DiscussionInfo> {


	static class ViewHolder {
		TextView wine_tasting_word;
	}

	public DiscussionListViewAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater
					.inflate(R.layout.listviewitem_discussion, null);
			holder = new ViewHolder();
			holder.wine_tasting_word = (TextView) row
					.findViewById(R.id.textview_discussion);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
			ResetHolder(holder);
		}
		
		// position indexes the inherited mList, so it must be below the list's size.
		String i_wine_tasting_word = mList.get(position).get_wine_tasting_word();
		holder.wine_tasting_word.setText(i_wine_tasting_word);
		
		return row;

	}

	private void ResetHolder(ViewHolder holder) {
		holder.wine_tasting_word.setText(null);
	}
}

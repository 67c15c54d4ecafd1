/*
 * Builds rows for Daren items, each showing a name followed by a colon, a description and a
 * portrait. getView inflates listviewitem_daren only when no recycled row is given and keeps its
 * three views in a ViewHolder set as the row's tag.
 */
package com.android.masterwine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.masterwine.R;
import com.android.masterwine.widget.RemoteImageView;

import mobi.beldara.bean.shop.Daren;

import org.apache.commons.lang.StringUtils;

public class ShopDetailDarenAdapter extends ArrayListAdapter<Daren> {


	static class ViewHolder {
		RemoteImageView user_photo;
		TextView user_name;
		TextView content;
	}

	public ShopDetailDarenAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater
					.inflate(R.layout.listviewitem_daren, null);
			holder = new ViewHolder();
			holder.user_name = (TextView) row
					.findViewById(R.id.textview_username);
			holder.content = (TextView) row
					.findViewById(R.id.textview_comment);
			holder.user_photo = (RemoteImageView) row
					.findViewById(R.id.portrait_image_daren);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		String i_wine_comment_content = mList.get(position).getDesc();
		
		String i_user_name= mList.get(position).getName();
		// The name always gets ": " after it, so a null name shows as "null: ".
		holder.user_name.setText(i_user_name + ": ");
		holder.content.setText(i_wine_comment_content);
		
		
		String img = mList.get(position).getImg();
		// A portrait is loaded only when the image path is non-blank, not "null" and not the
		// placeholder file user-none.png; in every case the default portrait is set.
		if (StringUtils.isNotBlank(img) && !"null".equals(img) && !img.contains("user-none.png")) {
			// The suffix "!90.90" is appended to the image path before loading.
			holder.user_photo.setImageUrl(mList.get(position).getImg()+"!90.90", position,
					getListView());
			holder.user_photo.SetCircleImageView(false);
			holder.user_photo.setDefaultImage(R.drawable.portrait_default);
		} else {
			holder.user_photo.setDefaultImage(R.drawable.portrait_default);
		}
		
		return row;

	}

	private void ResetHolder(ViewHolder holder) {
		holder.user_name.setText(null);
		holder.content.setText(null);
	}
}

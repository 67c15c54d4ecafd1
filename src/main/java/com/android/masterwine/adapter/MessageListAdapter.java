/*
 * Builds rows for MessageInfo items, each showing the message text, its creation time followed by
 * a fixed source label, a remote picture and a round logo. getView inflates message_list_item and
 * looks up its four views only when no recycled row is given, keeping them in a ViewHolder set as
 * the row's tag. Each text field treats null, empty and the literal "null" the same way, falling
 * back to empty text or to the label alone.
 */
package com.android.masterwine.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.masterwine.R;
import com.android.masterwine.netapi.MessageInfo;
import com.android.masterwine.util.Util;
import com.android.masterwine.widget.RemoteImageView;

public class MessageListAdapter extends ArrayListAdapter<MessageInfo> {

	public MessageListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.message_list_item, null);
			holder = new ViewHolder();
			holder.img_address = (RemoteImageView) convertView
					.findViewById(R.id.img_address);
			holder.restaurant_image = (ImageView) convertView
					.findViewById(R.id.restaurant_image);
			holder.message_address = (TextView) convertView
					.findViewById(R.id.message_address);
			holder.message_time = (TextView) convertView
					.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String content = mList.get(position).getContent();
		String gmtCreate = mList.get(position).getGmtCreate();
		String imgUrl = mList.get(position).getImgUrl();

		// Content is shown only when present and not the literal string "null"; otherwise the
		// row is cleared, so a recycled row does not keep the previous message's text.
		if (content != null && content.length() > 0
				&& !content.equals("null")) {
			holder.message_address.setText(content);
		} else {
			holder.message_address.setText("");
		}
		// The source label is always appended; with no time the row shows only the label, preceded
		// by a tab.
		if (gmtCreate != null && gmtCreate.length() > 0
				&& !gmtCreate.equals("null")) {
			holder.message_time.setText(gmtCreate + "\t 来自酒伯乐官方");
		} else {
			holder.message_time.setText("\t 来自酒伯乐官方");
		}
		// The default picture is set before any URL, and the URL load is skipped for null, empty
		// or "null" values.
		holder.img_address.setDefaultImage(R.drawable.default_pic);
		if (imgUrl != null && imgUrl.length() > 0 && !imgUrl.equals("null")) {
			holder.img_address.setImageUrl(imgUrl, position, getListView());
		}
		holder.img_address.SetCircleImageView(false);
		// 获取资源图片
		BitmapDrawable bd = (BitmapDrawable) mContext.getResources()
				.getDrawable(R.drawable.logo_weibo);
		Bitmap bm = bd.getBitmap();
		Bitmap mBitmap = Util.toRoundBitmap(bm); // 转换成圆形
		holder.restaurant_image.setImageBitmap(mBitmap);
		return convertView;

	}

	static class ViewHolder {
		RemoteImageView img_address;
		ImageView restaurant_image;
		TextView message_address;
		TextView message_time;
	}

}

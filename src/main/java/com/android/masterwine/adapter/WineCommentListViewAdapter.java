/*
 * Binds each WineCommentInfo to a comment row showing the user name followed by ": ", the creation
 * time, the comment text and a round-cornered portrait. The portrait comes from AsyncImageLoader.
 * A non-null return value is shown at once; otherwise the default portrait is shown until the
 * callback supplies an image. The portrait ImageView's tag holds the URL of the latest binding, so
 * a callback that arrives after the row was reused for another comment is ignored.
 */
package com.android.masterwine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.masterwine.R;
import com.android.masterwine.netapi.WineCommentInfo;
import com.android.masterwine.util.Util;
import com.android.masterwine.widget.AsyncImageLoader;

public class WineCommentListViewAdapter extends ArrayListAdapter<WineCommentInfo>{

	private Context context_;
	/**
	 * One loader belongs to the adapter and is shared by every row it binds.
	 */
	private AsyncImageLoader asyncImageLoader;
	public WineCommentListViewAdapter(Activity context) {
		super(context);
		context_ = context;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.listviewitem_comment_recommend, null);
			holder = new ViewHolder();
			holder.user_name = (TextView) row.findViewById(R.id.textview_username);
			holder.content =(TextView)row.findViewById(R.id.textview_comment);
			holder.user_photo =(ImageView) row.findViewById(R.id.portrait_image);
			holder.creating_time =(TextView)row.findViewById(R.id.textview_creating_time);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
			ResetHolder(holder);
		}
		String i_wine_comment_content = mList.get(position).get_content();
		String i_user_name = mList.get(position).get_userName();
		// String concatenation turns a null user name into "null: ".
		holder.user_name.setText(i_user_name + ": ");
		holder.creating_time.setText(mList.get(position).get_gmtCreate());
		holder.content.setText(i_wine_comment_content);
		String photoUrl = mList.get(position).get_userPhoto();
		// The tag must be set before the load starts, because the callback compares the URL it
		// delivers against it.
		holder.user_photo.setTag(photoUrl);
		
		final ViewHolder holderForCallback = holder;
		Drawable cachedImage = asyncImageLoader.loadDrawableToSD(context_, photoUrl, holder.user_photo, new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable, ImageView imageView,
					String imageUrl) {
				// only apply the image if the recycled view still shows this url
				if(holderForCallback.user_photo.getTag().equals(imageUrl))
				{
					// A null drawable from the loader falls back to the default portrait instead
					// of leaving the previous image.
					if(imageDrawable != null)
					{
						imageView.setImageDrawable(Util.getRoundedCornerBitmap2(imageDrawable, Util.ROUNDPX));
					}else
					{
						imageView.setImageDrawable(context_.getResources().getDrawable( R.drawable.portrait_default));
					}
				}
			}
		});
		// A non-null return is shown immediately with rounded corners. Null shows the default
		// portrait, which the callback may later replace.
		if(cachedImage != null)
		{
			holder.user_photo.setImageDrawable(Util.getRoundedCornerBitmap2(cachedImage, Util.ROUNDPX));
		}else
		{
			holder.user_photo.setImageDrawable(context_.getResources().getDrawable( R.drawable.portrait_default));
		}
		
		return row;
	}

	/**
	 * Only the text views are cleared, because getView always overwrites the portrait on each
	 * bind.
	 */
	private void ResetHolder(ViewHolder holder)
	{
		holder.user_name.setText(null);
		holder.content.setText(null);
		holder.creating_time.setText(null);
	}
	
	static class ViewHolder
	{
		TextView user_name;
		TextView content;
		TextView creating_time;
		ImageView user_photo;
	}
	
}

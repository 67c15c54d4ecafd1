/*
 * Adds pinch and double-tap zoom to a RemoteImageView: the constructor binds a PhotoViewAttacher,
 * which takes the view's touches and sets its image matrix, and every new picture or view size
 * makes the attacher fit the picture again at 1x.
 */
package com.android.masterwine.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A RemoteImageView (same loading and file cache) that zooms with a pinch or a double tap.
 */
public class PhotoView extends RemoteImageView {

	private PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttacher = new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Null while the ImageView constructor runs, since that constructor may set a picture from
		// the layout attributes before mAttacher is assigned.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mAttacher.update();
	}
}

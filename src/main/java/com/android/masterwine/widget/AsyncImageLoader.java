package com.android.masterwine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Loads a picture for an ImageView the caller manages itself, through RemoteImageView's memory
 * and file cache.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
	}

	/**
	 * Returns the cached picture at once, or null and downloads it: then the callback gets it (or
	 * null if it failed) on the main thread, with the same URL string. A blank URL gives null and
	 * no callback.
	 */
	public Drawable loadDrawableToSD(final Context context, final String imageUrl, final ImageView imageView,
			final ImageCallback imageCallback) {
		if (imageUrl == null || imageUrl.trim().length() == 0) {
			return null;
		}
		Bitmap cached = RemoteImageView.cached(imageUrl);
		if (cached != null) {
			return new BitmapDrawable(context.getResources(), cached);
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		RemoteImageView.sExecutor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = RemoteImageView.fetch(imageUrl);
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap),
								imageView, imageUrl);
					}
				});
			}
		});
		return null;
	}
}

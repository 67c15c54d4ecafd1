package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for UMeng socialize's UMImage (the share service): the picture to share, a bitmap
 * (which may be null) or a drawable resource.
 */
public class UMImage implements UMediaObject {

	private final Bitmap bitmap;

	private final int resId;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.bitmap = null;
		this.resId = resId;
	}

	@Override
	public String toString() {
		if (resId != 0) {
			return "image(resource 0x" + Integer.toHexString(resId) + ")";
		}
		return bitmap == null ? "image(none)" : "image(" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")";
	}
}

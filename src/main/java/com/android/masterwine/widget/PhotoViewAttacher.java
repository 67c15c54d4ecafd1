package com.android.masterwine.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom for an ImageView: a pinch scales between 1x and 3x, a double tap steps 1x, 2x, 3x and back,
 * a drag pans a zoomed picture. At 1x, or when a pan reaches the side, a horizontal swipe is left to
 * the pager around it.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

	static final float MIN_SCALE = 1f;
	static final float MID_SCALE = 2f;
	static final float MAX_SCALE = 3f;

	private ImageView mImageView;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	/** Fits the picture in the view; mSuppMatrix holds the zoom and pan on top of it. */
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private float mLastX;
	private float mLastY;
	private boolean mResetLast;

	/** An attacher bound to no view: it zooms nothing. */
	public PhotoViewAttacher() {
	}

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
				zoomBy(target / scale, e.getX(), e.getY());
				return true;
			}
		});
	}

	/** Fits a new picture or view size again, at 1x. */
	void update() {
		Drawable d = mImageView.getDrawable();
		int vw = width();
		int vh = height();
		mSuppMatrix.reset();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || vw <= 0 || vh <= 0) {
			mBaseMatrix.reset();
		} else {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// at 1x the pager may take a swipe; zoomed, the drag pans
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
			}
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			mResetLast = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mResetLast = true;
			break;
		}
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
			if (mResetLast) {
				mResetLast = false;
			} else if (getScale() > MIN_SCALE) {
				float dx = ev.getX() - mLastX;
				mSuppMatrix.postTranslate(dx, ev.getY() - mLastY);
				float clampedX = keepInView();
				apply();
				if (parent != null && Math.abs(clampedX) >= 1 && Math.abs(dx) >= 1) {
					// the picture's side is reached: the pager may go on
					parent.requestDisallowInterceptTouchEvent(false);
				}
			}
			mLastX = ev.getX();
			mLastY = ev.getY();
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
		zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		mSuppMatrix.postScale(factor, factor, focusX, focusY);
		keepInView();
		apply();
	}

	/**
	 * Moves the zoomed picture back so that it covers the view (or is centred where smaller).
	 * Returns the horizontal correction made.
	 */
	private float keepInView() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return 0;
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(rect);
		float dx = correction(rect.left, rect.right, width());
		float dy = correction(rect.top, rect.bottom, height());
		mSuppMatrix.postTranslate(dx, dy);
		return dx;
	}

	private int width() {
		return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
	}

	private int height() {
		return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
	}

	private static float correction(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private void apply() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
	}
}

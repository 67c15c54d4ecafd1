/*
 * Lays its children out in a horizontal row, each one exactly as large as the layout, and scrolls
 * the layout itself to show one of them. onInterceptTouchEvent claims a gesture once it moves
 * sideways past the touch slop and more than it moves vertically. onTouchEvent then drags the
 * scroll offset within the row and, on release, picks a page from the fling speed or from the
 * nearest page. snapToScreen stores that page in mCurScreen and starts the Scroller, which
 * mScrollStep advances once per animation frame until it finishes and then reports the page.
 */
package com.android.masterwine.netapi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The guide's pages side by side, one screen wide each. A horizontal swipe moves to the next or
 * previous page and snaps to it; the listener hears the page it settled on.
 */
public class New_guide_ScrollLayout extends ViewGroup {

	/**
	 * Multiplied by the screen density on release, so on a density-2 screen a release faster than
	 * 1200 px/s turns the page.
	 */
	private static final int SNAP_VELOCITY = 600; // dips per second

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private New_Guide_OnViewChangeListener mOnViewChangeListener;
	/**
	 * The page last snapped to; onLayout scrolls back to it after a size change.
	 */
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	public New_guide_ScrollLayout(Context context) {
		this(context, null);
	}

	public New_guide_ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(New_Guide_OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is forced to this layout's own measured size, whatever its layout params ask
		// for.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i starts at i times the width; with 3 pages 400 px wide, the last one spans
			// 800 to 1200.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Only when no snap is running, so that a Scroller in progress keeps control of the
		// offset.
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			// A touch that lands while a snap is still moving is taken at once, so the user can
			// catch the page mid-motion.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// Horizontal movement must outweigh vertical movement, so a vertical scroll inside a
			// page still reaches the child.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (mLastMotionX - ev.getX());
			// Clamps the drag to the row, from 0 to (count-1)*width, e.g. 0..800 for 3 pages of
			// 400 px; the max with 0 covers an empty layout.
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			int x = Math.max(0, Math.min(max, getScrollX() + dx));
			scrollTo(x, 0);
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			float snap = SNAP_VELOCITY * getResources().getDisplayMetrics().density;
			// A positive X velocity is a finger moving right, which goes back one page; the bounds
			// checks stop a fling at either end.
			if (velocity > snap && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocity < -snap && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				// With no fling, rounds to the nearest page by adding half a width: scrollX 250 at
				// width 400 gives (250+200)/400 = 1. The max with 1 avoids dividing by zero before
				// layout.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in px, with a floor of 200, so 400 px takes 400
		// ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.max(200, Math.abs(delta)));
		// Drops any queued frame first, so that only one step loop runs at a time.
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
	}

	/** Moves one frame towards the page, and tells the listener once it is there. */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			} else if (mOnViewChangeListener != null && getScrollX() == mCurScreen * getWidth()) {
				mOnViewChangeListener.OnViewChange(mCurScreen);
			}
		}
	};
}

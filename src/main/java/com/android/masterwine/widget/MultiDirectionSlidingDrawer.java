/*
 * Positions its handle and panel by hand along one axis and keeps the handle's leading edge in
 * mPos. place sets mPos and lays out both children, and every change of position (a drag, an
 * animation frame, a layout) goes through it. closedPos and openedPos derive the two resting edges
 * from the view size, the handle size and the offsets. A touch on the handle is tracked in
 * onTouchEvent and ends in animateTo, which animates mPos toward a target and calls settle at the
 * end. settle alone changes mExpanded and calls the listeners.
 */
package com.android.masterwine.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.android.masterwine.R;

/**
 * A panel (the child named by the content attribute) that slides in from one side, pulled by a
 * handle (the child named by handle). direction: rightToLeft, bottomToTop (the default),
 * leftToRight or topToBottom is the way it opens. Drag or fling the handle, tap it (allowSingleTap),
 * or call animateOpen/animateClose. An optional handle_1 (a view inside the drawer) toggles it on a
 * tap. The listeners hear only an open or a close that has completed; never the first layout.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	/**
	 * Values of the direction attribute; the constructor keeps only the mVertical and mInvert
	 * derived from them.
	 */
	public static final int ORIENTATION_RTL = 0;
	public static final int ORIENTATION_BTT = 1;
	public static final int ORIENTATION_LTR = 2;
	public static final int ORIENTATION_TTB = 3;

	/**
	 * Milliseconds for every animateTo run, whatever the distance to cover.
	 */
	private static final int ANIMATION_DURATION = 300;
	/**
	 * Scaled by density in the constructor, e.g. 800 px/s at density 2; a release past the slop
	 * and faster than that counts as a fling.
	 */
	private static final int FLING_VELOCITY = 400; // dips per second

	public interface OnDrawerOpenListener {
		public void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		public void onDrawerClosed();
	}

	/**
	 * Resource ids from the attributes; handle and content are required, and handle_1 is 0 when it
	 * is absent.
	 */
	private final int mHandleId;
	private final int mHandle1Id;
	private final int mContentId;
	private View mHandle;
	private View mContent;
	/** Vertical for bottomToTop and topToBottom. */
	private final boolean mVertical;
	/** For topToBottom and leftToRight the panel lies before the handle and opens forwards. */
	private final boolean mInvert;
	/**
	 * mBottomOffset pushes the closed handle past its edge, so a positive value hides part of it.
	 * mTopOffset keeps the opened handle that far from the far edge and shrinks the panel by the
	 * same amount.
	 */
	private final int mBottomOffset;
	private final int mTopOffset;
	private final boolean mAllowSingleTap;
	private final boolean mAnimateOnClick;
	private final int mTouchSlop;
	private final float mFlingVelocity;

	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;

	/** The state the drawer last came to rest in. */
	private boolean mExpanded;
	/** The handle's leading edge along the axis; MIN_VALUE before the first layout. */
	private int mPos = Integer.MIN_VALUE;
	/**
	 * mTracking means a gesture that began on the handle is in progress; mMoved means it has gone
	 * past the touch slop, so it counts as a drag and not a tap.
	 */
	private boolean mTracking;
	private boolean mMoved;
	/**
	 * The axis coordinate and the handle position at ACTION_DOWN; a drag places the handle at
	 * mPosAtTouch plus the finger's travel.
	 */
	private float mTouchStart;
	private int mPosAtTouch;
	private VelocityTracker mVelocityTracker;
	/**
	 * Non-null only while an animation runs; the end callback compares against it so that replaced
	 * runs do nothing.
	 */
	private ValueAnimator mAnimator;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer, defStyle, 0);
		int direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, ORIENTATION_BTT);
		mVertical = direction == ORIENTATION_BTT || direction == ORIENTATION_TTB;
		mInvert = direction == ORIENTATION_TTB || direction == ORIENTATION_LTR;
		mBottomOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0f);
		mTopOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0f);
		mAllowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
		mAnimateOnClick = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_animateOnClick, true);
		mHandleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		mHandle1Id = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle_1, 0);
		mContentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		a.recycle();
		// Fails inflation at once when either required attribute is missing.
		if (mHandleId == 0 || mContentId == 0) {
			throw new IllegalArgumentException("MultiDirectionSlidingDrawer needs the handle and content attributes");
		}
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFlingVelocity = FLING_VELOCITY * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(mHandleId);
		mContent = findViewById(mContentId);
		if (mHandle == null || mContent == null) {
			throw new IllegalArgumentException("MultiDirectionSlidingDrawer: handle or content child not found");
		}
		// handle_1 is optional, and an id that names no child is ignored.
		View handle1 = mHandle1Id == 0 ? null : findViewById(mHandle1Id);
		if (handle1 != null) {
			handle1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Uses the last settled state, so a tap during an opening animation opens
					// again rather than reversing.
					animateTo(!mExpanded);
				}
			});
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		mOnDrawerOpenListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		mOnDrawerCloseListener = listener;
	}

	public void animateOpen() {
		animateTo(true);
	}

	public void animateClose() {
		animateTo(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The handle keeps its own size. The panel fills the cross axis and whatever remains of
		// the main axis after the handle and mTopOffset: height 800, handle 60 and offset 40 give
		// a 700 px panel.
		measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
		if (mVertical) {
			int size = Math.max(0, height - mHandle.getMeasuredHeight() - mTopOffset);
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
		} else {
			int size = Math.max(0, width - mHandle.getMeasuredWidth() - mTopOffset);
			mContent.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		// Taken straight from the specs, so wrap_content behaves like the full space on offer.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// During a drag or an animation, a relayout keeps the current position instead of jumping
		// to a resting one.
		if (mTracking || mAnimator != null) {
			place(mPos);
		} else {
			// The first layout also lands here and places the resting state without calling any
			// listener.
			place(mExpanded ? openedPos() : closedPos());
		}
	}

	private int handleSize() {
		return mVertical ? mHandle.getMeasuredHeight() : mHandle.getMeasuredWidth();
	}

	private int contentSize() {
		return mVertical ? mContent.getMeasuredHeight() : mContent.getMeasuredWidth();
	}

	private int closedPos() {
		int length = mVertical ? getHeight() : getWidth();
		// For a vertical drawer with height 800, a 60 px handle and no offset, the closed position
		// is 740 when opening upward and 0 when inverted.
		return mInvert ? -mBottomOffset : length - handleSize() + mBottomOffset;
	}

	private int openedPos() {
		int length = mVertical ? getHeight() : getWidth();
		// When inverted, the opened handle ends mTopOffset short of the far edge, e.g. 800-60-40 =
		// 700.
		return mInvert ? length - handleSize() - mTopOffset : mTopOffset;
	}

	/** Puts the handle at pos along the axis, the panel beside it. */
	private void place(int pos) {
		mPos = pos;
		// When inverted, the panel ends where the handle begins; otherwise it starts right after
		// the handle.
		int content = mInvert ? pos - contentSize() : pos + handleSize();
		if (mVertical) {
			// The handle is centred across the axis; the panel fills it.
			int left = (getWidth() - mHandle.getMeasuredWidth()) / 2;
			mHandle.layout(left, pos, left + mHandle.getMeasuredWidth(), pos + handleSize());
			mContent.layout(0, content, getWidth(), content + contentSize());
		} else {
			int top = (getHeight() - mHandle.getMeasuredHeight()) / 2;
			mHandle.layout(pos, top, pos + handleSize(), top + mHandle.getMeasuredHeight());
			mContent.layout(content, 0, content + contentSize(), getHeight());
		}
		invalidate();
	}

	private void animateTo(final boolean open) {
		stopAnimation();
		// Before the first layout there is no position to animate from, so only the state is set,
		// and onLayout places it later.
		if (mPos == Integer.MIN_VALUE) {
			settle(open); // not laid out yet
			return;
		}
		int target = open ? openedPos() : closedPos();
		// Already at the target, e.g. after a drag to the exact end; settle still runs so that the
		// state and the listeners catch up.
		if (mPos == target) {
			settle(open);
			return;
		}
		final ValueAnimator animator = ValueAnimator.ofInt(mPos, target);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				place((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// A newer animateTo or stopAnimation has replaced mAnimator, so a run that was
				// superseded must not settle.
				if (mAnimator == animator) {
					settle(open);
				}
			}
		});
		mAnimator = animator;
		animator.start();
	}

	private void stopAnimation() {
		if (mAnimator != null) {
			ValueAnimator animator = mAnimator;
			// Cleared before cancel, because cancel delivers onAnimationEnd at once and the check
			// there must already see this run as stale.
			mAnimator = null;
			animator.cancel();
		}
	}

	/** Comes to rest open or closed, and tells the listener if the state changed. */
	private void settle(boolean open) {
		mAnimator = null;
		if (mPos != Integer.MIN_VALUE) {
			place(open ? openedPos() : closedPos());
		}
		// Repeated settles to the same state do nothing, so each listener fires once per real
		// change.
		if (open == mExpanded) {
			return;
		}
		mExpanded = open;
		if (open && mOnDrawerOpenListener != null) {
			mOnDrawerOpenListener.onDrawerOpened();
		} else if (!open && mOnDrawerCloseListener != null) {
			mOnDrawerCloseListener.onDrawerClosed();
		}
	}

	private boolean hits(View view, MotionEvent ev) {
		Rect frame = new Rect();
		view.getHitRect(frame);
		// A hidden view never counts as hit; getHitRect and the event coordinates are both in this
		// layout's space.
		return view.getVisibility() == VISIBLE && frame.contains((int) ev.getX(), (int) ev.getY());
	}

	private float axis(MotionEvent ev) {
		return mVertical ? ev.getY() : ev.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claims a gesture from the children only when it starts on the handle, and keeps it while
		// tracking; other touches reach the panel's own views.
		return mTracking || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && hits(mHandle, ev));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			if (!hits(mHandle, ev)) {
				// a touch on the open panel stays off the screen below it
				return (mExpanded || mAnimator != null) && hits(mContent, ev);
			}
			stopAnimation();
			mTracking = true;
			mMoved = false;
			mTouchStart = axis(ev);
			// Offsets are taken from the position at touch, so grabbing the handle mid-animation
			// continues from where it stopped.
			mPosAtTouch = mPos;
			mVelocityTracker = VelocityTracker.obtain();
		}
		// A gesture claimed on ACTION_DOWN over the open panel ends here and is swallowed.
		if (!mTracking) {
			return true;
		}
		mVelocityTracker.addMovement(ev);
		if (action == MotionEvent.ACTION_MOVE) {
			float moved = axis(ev) - mTouchStart;
			if (Math.abs(moved) > mTouchSlop) {
				mMoved = true;
			}
			if (mMoved) {
				// Clamped between the two resting positions in whichever order they come, e.g.
				// 0..740 for bottom-to-top.
				int low = Math.min(openedPos(), closedPos());
				int high = Math.max(openedPos(), closedPos());
				place(Math.max(low, Math.min(high, mPosAtTouch + (int) moved)));
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTracking = false;
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVertical ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			// A tap toggles when allowed; otherwise the drawer returns to rest, which also
			// finishes an animation that ACTION_DOWN stopped.
			if (!mMoved) {
				if (mAllowSingleTap && action == MotionEvent.ACTION_UP) {
					if (mAnimateOnClick) {
						animateTo(!mExpanded);
					} else {
						settle(!mExpanded);
					}
				} else {
					animateTo(mExpanded);
				}
			} else if (Math.abs(velocity) > mFlingVelocity) {
				// opening moves the handle backwards, or forwards when inverted
				animateTo(mInvert ? velocity > 0 : velocity < 0);
			} else {
				// A slow release settles at the nearer end: with mPos 300 between 0 (open) and 740
				// (closed), the drawer opens.
				animateTo(Math.abs(mPos - openedPos()) < Math.abs(mPos - closedPos()));
			}
		}
		return true;
	}
}

package com.android.masterwine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that is its own scroll listener: while a list flings, its rows' pictures wait, and
 * they load when it comes to rest. A screen that pages sets its own listener and forwards both
 * calls here; the list acted on is the view passed in, and the list's tag stays the screen's.
 */
public class LazyListView extends ListView implements AbsListView.OnScrollListener {

	private boolean mFlinging;

	public LazyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public LazyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	boolean isFlinging() {
		return mFlinging;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!(view instanceof LazyListView)) {
			return;
		}
		LazyListView list = (LazyListView) view;
		list.mFlinging = scrollState == SCROLL_STATE_FLING;
		if (scrollState == SCROLL_STATE_IDLE) {
			loadPending(list);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private static void loadPending(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RemoteImageView) {
				((RemoteImageView) child).loadPending();
			} else if (child instanceof ViewGroup) {
				loadPending((ViewGroup) child);
			}
		}
	}
}

package com.android.masterwine.adapter;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The pages of the full-screen picture viewer. Unlike its siblings it opens nothing on a tap: it
 * is already inside that viewer.
 */
public class ViewPageAdapter extends PagerAdapter {
	private List<View> mViewList;

	/** The footer (dots and text) stays the screen's own. */
	public ViewPageAdapter(List<View> viewList, FrameLayout foolter) {
		this.mViewList = viewList;
	}

	@Override
	public int getCount() {
		return (this.mViewList == null) ? 0 : this.mViewList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(this.mViewList.get(position));
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		View view = this.mViewList.get(position);
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}

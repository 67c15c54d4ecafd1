/*
 * Pages a fixed list of prebuilt views in a ViewPager for the shop detail screen: each page view
 * is added to the container when instantiated, removed when destroyed, and matched to its key by
 * identity. A click on any page stores the photo list on the application singleton and opens
 * PartyViewPagerActivity. The click handler uses mContext and mPhotoList, which only the
 * three-argument constructor sets.
 */
package com.android.masterwine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.activity.PartyViewPagerActivity;

import java.util.List;

import mobi.beldara.bean.common.Photo;

public class ViewPageAdapterShopDetail extends PagerAdapter {
	private List<View> mViewList;
	public int tagNum = 0;
	private FrameLayout layoutFoolter;
	private Context mContext;
	private List<Photo> mPhotoList;

	public ViewPageAdapterShopDetail(List<View> viewList) {
		this.mViewList = viewList;
	}

	public ViewPageAdapterShopDetail(List<View> viewList, Context context,List<Photo> mPhotolist) {
		this.mViewList = viewList;
		this.mContext = context;
		this.mPhotoList = mPhotolist;
	}
	
	public ViewPageAdapterShopDetail(List<View> viewList, FrameLayout foolter) {
		this.mViewList = viewList;
		this.layoutFoolter = foolter;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return (this.mViewList == null) ? 0 : this.mViewList.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position rather than by the passed object; both are the same view because
		// instantiateItem returns the list entry itself.
		container.removeView(this.mViewList.get(position));
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		View view = null;
		// A null entry adds nothing and returns null as the page key.
		if(mViewList.get(position)==null){
			return view;
		}
		view = this.mViewList.get(position);
		// The page fills the pager in both directions.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		try{
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						PartyViewPagerActivity.class);
				// The photos reach the next screen through the application singleton rather than
				// the intent, so they are set before startActivity; the "result" value
				// "800_shop_detail" differs from the "800" that ViewPageAdapterRecommand sends.
				MasterWineApplication.getInstance().setmPhotoList(mPhotoList);
				Bundle bundle_report = new Bundle();
				bundle_report.putSerializable("result", "800_shop_detail");
				intent.putExtras(bundle_report);
				mContext.startActivity(intent);
			}
		});}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}

/*
 * Shows a swipeable set of full-screen images with dot indicators, an "n/total" title and, for
 * some sources, a caption. onCreate reads a PartyDetailInfo extra and string extras. initViewPage
 * then takes the image URLs from the first source present: party detail images, one wine image
 * URL, the application's photo list for result "800" or "800_shop_detail", or one user photo. It
 * builds one PhotoView page per URL, and initPoint then adds one dot per image. onPageSelected
 * keeps the dot, the title and the caption in step with the page, and initPoint and setCurPoint
 * depend on the mViewCount that initViewPage sets.
 */
package com.android.masterwine.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.masterwine.BaseActivity;
import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;
import com.android.masterwine.adapter.ViewPageAdapter;
import com.android.masterwine.netapi.PartyDetailInfo;
import com.android.masterwine.widget.HackyViewPager;
import com.android.masterwine.widget.PhotoView;
import com.android.masterwine.widget.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

import mobi.beldara.bean.common.Photo;

import org.apache.commons.lang.StringUtils;

public class PartyViewPagerActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private Context mContext;

	private FrameLayout linearLayout;
	private FrameLayout rl_title;
	private HackyViewPager mViewPager;
	private ImageView mbackimageview;
	private TextView mtitletext;
	private ProgressDialog mDialog;

	private List<View> shop_Views;
	private ImageView[] mImageViews;
	private PhotoView party_image;

	private PartyDetailInfo mpartyDetailInfo;

	private List<String> imglist;
	private ViewPageAdapter mPageAdapter;

	private int mCurSel;// 当前引导图片选取
	private int mViewCount;// 引导点的数目
	private TextView tv_descripe;// 照片的简介

	private String wine_info_url;// 酒莊详情页面的酒的照片路径
	/**
	 * Both "800" and "800_shop_detail" make the pager read images and captions from the
	 * application's shared photo list.
	 */
	private String result_800;// 图片来源标记
	private String user_photos;// 用户在我页面点击查看我的照片进来
	private List<Photo> mPhotoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_img_viewpager);
		mContext = PartyViewPagerActivity.this;

		mtitletext = (TextView) findViewById(R.id.title_text);
		mpartyDetailInfo = (PartyDetailInfo) getIntent().getSerializableExtra(
				"PARTY_DETAIL_INFO");

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			wine_info_url = bundle.getString("wine__info_url");
			result_800 = bundle.getString("result");
			user_photos = bundle.getString("user_photos");
		}
		mbackimageview = (ImageView) findViewById(R.id.back_imageview);
		tv_descripe = (TextView) findViewById(R.id.tv_despstion_);
		linearLayout = (FrameLayout) findViewById(R.id.llayout);
		rl_title = (FrameLayout) findViewById(R.id.rl_title);
		mbackimageview.setOnClickListener(backOnclick);

		initViewPage();
		// Both photo-list sources show the caption and set an activity tag that onDestroy clears;
		// every other source hides the caption and shrinks the dot container.
		if (StringUtils.isNotBlank(result_800) && !"null".equals(result_800)
				&& "800".equals(result_800)) {
			tv_descripe.setVisibility(View.VISIBLE);
			MasterWineApplication.getInstance().setActivityTag(
					"partyViewPager_404");
		} else if (StringUtils.isNotBlank(result_800)
				&& !"null".equals(result_800)
				&& "800_shop_detail".equals(result_800)) {
			tv_descripe.setVisibility(View.VISIBLE);
			MasterWineApplication.getInstance().setActivityTag(
					"partyViewPager_404");
		} else {

			tv_descripe.setVisibility(View.GONE);
			// The cast requires the container to carry RelativeLayout.LayoutParams, otherwise a
			// ClassCastException is thrown; the height of 60 is in pixels.
			RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) linearLayout
					.getLayoutParams();
			frameLayoutParams.height = 60;
			linearLayout.setLayoutParams(frameLayoutParams);

		}

		initPoint();

	}

	private void initViewPage() {

		mDialog = ProgressDialog
				.show(this, "", getString(R.string.loading_footer), true);
		shop_Views = new ArrayList<View>();
		LayoutInflater mLayoutInflater = getLayoutInflater();

		// Sources are checked in a fixed order, so a party detail extra wins over every string
		// extra.
		if (mpartyDetailInfo != null) {
			imglist = mpartyDetailInfo.getImgs();
			// mViewCount matches the number of pages built below; initPoint sizes its dot array
			// from it.
			mViewCount = imglist.size();
			mtitletext.setText("1" + "/" + imglist.size());
		} else if (StringUtils.isNotBlank(wine_info_url)
				&& !"null".equals(wine_info_url)) {
			imglist = new ArrayList<String>();
			imglist.add(wine_info_url);
			mViewCount = imglist.size();
			mtitletext.setText("1" + "/" + imglist.size());
		} else if (StringUtils.isNotBlank(result_800)
				&& !"null".equals(result_800) && "800".equals(result_800)) {

			imglist = new ArrayList<String>();

			// The photo list is read from the application object, so the caller has to store it
			// there before starting this activity.
			mPhotoList = MasterWineApplication.getInstance().getmPhotoList();
			if (mPhotoList != null && mPhotoList.size() > 0) {
				for (int i = 0; i < mPhotoList.size(); i++) {
					Photo photo = mPhotoList.get(i);
					imglist.add(photo.getImg());
				}
			}
			// The caption starts with the first photo's text, matching page 0.
			tv_descripe.setText("" + mPhotoList.get(0).getTxt());
			mViewCount = imglist.size();
			mtitletext.setText("1" + "/" + imglist.size());
		} else if (StringUtils.isNotBlank(result_800)
				&& !"null".equals(result_800)
				&& "800_shop_detail".equals(result_800)) {

			imglist = new ArrayList<String>();

			mPhotoList = MasterWineApplication.getInstance().getmPhotoList();
			if (mPhotoList != null && mPhotoList.size() > 0) {
				for (int i = 0; i < mPhotoList.size(); i++) {
					Photo photo = mPhotoList.get(i);
					imglist.add(photo.getImg());
				}
			}
			tv_descripe.setText("" + mPhotoList.get(0).getTxt());
			mViewCount = imglist.size();
			mtitletext.setText("1" + "/" + imglist.size());
		} else if (StringUtils.isNotBlank(user_photos)
				&& !"null".equals(user_photos)) {

			// 点击查看我的照片进入
			imglist = new ArrayList<String>();
			imglist.add(user_photos);
			mViewCount = imglist.size();
			mtitletext.setText("1" + "/" + imglist.size());
		}
		for (int j = 0; j < imglist.size(); j++) {
			View view = mLayoutInflater.inflate(R.layout.party_img_item, null);
			party_image = (PhotoView) view.findViewById(R.id.shop_index_image);
			String imgUrl = imglist.get(j);
			// Everything from the last "!" on is cut off, so "a.jpg!thumb" becomes "a.jpg".
			if (StringUtils.isNotBlank(imgUrl) && imgUrl.contains("!")) {
				imgUrl = imgUrl.substring(0, imgUrl.lastIndexOf("!"));
			}
			party_image.setImageUrl(imgUrl);
			party_image.SetCircleImageView(false);
			shop_Views.add(view);

		}
		mPageAdapter = new ViewPageAdapter(shop_Views, linearLayout);
		mViewPager = (HackyViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mPageAdapter);
		// Registers this activity as the listener, so each page change reaches onPageSelected.
		mViewPager.setOnPageChangeListener(this);

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 初始化引导点
	 */
	private void initPoint() {

		// One 14 by 14 pixel dot per page, all sharing one LayoutParams object.
		mImageViews = new ImageView[mViewCount];
		LinearLayout partyitemlayout = new LinearLayout(this);
		partyitemlayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams img_layoutparams = new LinearLayout.LayoutParams(
				14, 14);
		img_layoutparams.gravity = Gravity.BOTTOM;
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = new ImageView(this);
			mImageViews[i].setLayoutParams(img_layoutparams);
			mImageViews[i].setImageDrawable(getResources().getDrawable(
					R.drawable.page_indicator_bg));
			mImageViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Because the same params object is passed to every addView, the margins set here
			// apply to every dot, including the first.
			img_layoutparams.setMargins(3, 15, 20, 20);
			partyitemlayout.addView(mImageViews[i], img_layoutparams);

		}
		linearLayout.addView(partyitemlayout);

		mCurSel = 0;
		// The disabled dot marks the current page; setCurPoint keeps exactly one dot disabled by
		// swapping the old and new index.
		mImageViews[mCurSel].setEnabled(false);
	}

	/**
	 * 设置当前引导页
	 */
	private void setCurPoint(int index) {
		// Out-of-range or unchanged indexes are ignored; with three pages, index 3 or the current
		// index returns at once.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		if (StringUtils.isNotBlank(result_800) && !"null".equals(result_800)
				&& "800".equals(result_800)) {
			// The pager index and the photo-list index line up because imglist was built from
			// mPhotoList in order.
			tv_descripe.setText(mPhotoList.get(index).getTxt());
		} else if (StringUtils.isNotBlank(result_800)
				&& !"null".equals(result_800)
				&& "800_shop_detail".equals(result_800)) {
			tv_descripe.setText(mPhotoList.get(index).getTxt());
		}

		setCurPoint(index);
		// The title is one-based, so index 2 of five images shows "3/5".
		mtitletext.setText((index + 1) + "/" + imglist.size() + "");

	}

	private View.OnClickListener backOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PartyViewPagerActivity.this.finish();
			new PhotoViewAttacher();
		}
	};

	@Override
	protected void onDestroy() {
		// 清除页面标签
		MasterWineApplication.getInstance().setActivityTag(null);
		super.onDestroy();
	}
}

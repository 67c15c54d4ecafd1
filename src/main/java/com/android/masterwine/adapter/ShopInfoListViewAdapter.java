/*
 * Builds rows for ShopInfo items, each showing a shop's name, picture, shortened distance, area,
 * comma-separated labels, type name and icon, promotion and party icons, and up to four
 * recommended-wine icons. getView inflates listviewitem_shop only when no recycled row is given. A
 * recycled row first goes through resetHolder, which clears the texts, hides the icons and removes
 * the label views that getView adds. Labels are split by convertStrToArray, and each label becomes
 * a new TextView. Row backgrounds alternate by position between a colour resource and white.
 */
package com.android.masterwine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.masterwine.R;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.widget.RemoteImageView;
import com.android.masterwine.widget.ShopDetailTagsView;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ShopInfoListViewAdapter extends ArrayListAdapter<ShopInfo> {
	// 固标签TextView
	private TextView[] mTextView;

	/**
	 * Type names compared with the item's type value to pick the type icon.
	 */
	private static final String MARKET = "超市";
	private static final String HOTEL = "酒店";
	private static final String RESTAURANT = "餐厅";
	private static final String STORE = "专卖店";
	private static final String WINE_BAR = "葡萄酒吧";

	static class ViewHolder {
		// 店铺名称
		TextView Restuarant_Name_text;
		// 店铺图片
		RemoteImageView Shopimage;
		// 店铺距离
		TextView Shopmdistance;
		// 店铺类型
		ImageView shop_type_icon;
		// 店铺类型名字
		TextView shop_type_name;
		// 商圈
		TextView shangquan;
		// 标签
		ShopDetailTagsView relative_label;
		// 优惠信息
		ImageView promotion_a, promotion_b, promotion_c, promotion_d,
				promotion_e;
		// 活动小标签图片
		ImageView party_icon;
		// 标签图片
		ImageView imageView_icon_tag;
		// 商圈的线性布局
		LinearLayout linear_shangquan;
		LinearLayout listViewShopsLayout_shop;
	}

	/**
	 * 酒店编号
	 */
	protected final int TYPE_HOTEL = 63;
	/**
	 * 超市编号
	 */
	protected final int TYPE_MARKET = 65;
	/**
	 * 餐厅编号
	 */
	protected final int TYPE_RESTAURANT = 22;
	/**
	 * 专卖店编号
	 */
	protected final int TYPE_STORE = 1324;
	/**
	 * 葡萄酒吧编号
	 */
	protected final int TYPE_WINE_BAR = 580;

	/**
	 * The activity passed to the constructor, used to create label views and to read colours.
	 */
	private Context mContext_;

	public ShopInfoListViewAdapter(Activity context) {
		super(context);
		mContext_ = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.listviewitem_shop, null);

			holder = new ViewHolder();
			// 店铺类型
			holder.shop_type_icon = (ImageView) row
					.findViewById(R.id.shop_type_icon_where);
			holder.shop_type_name = (TextView) row
					.findViewById(R.id.shop_type_name);
			// 店铺图片
			holder.Shopimage = (RemoteImageView) row
					.findViewById(R.id.restaurant_image);
			// 名称
			holder.Restuarant_Name_text = (TextView) row
					.findViewById(R.id.restuarant_name);
			// 店铺距离
			holder.Shopmdistance = (TextView) row
					.findViewById(R.id.shop_distance);
			// 商圈
			holder.shangquan = (TextView) row.findViewById(R.id.shangquan);
			// 标签
			holder.relative_label = (ShopDetailTagsView) row
					.findViewById(R.id.relative_label);

			holder.promotion_a = (ImageView) row.findViewById(R.id.promotion_a);
			holder.promotion_b = (ImageView) row.findViewById(R.id.promotion_b);
			holder.promotion_c = (ImageView) row.findViewById(R.id.promotion_c);
			holder.promotion_d = (ImageView) row.findViewById(R.id.promotion_d);
			holder.promotion_e = (ImageView) row.findViewById(R.id.promotion_e);
			holder.party_icon = (ImageView) row.findViewById(R.id.party_icon);
			holder.imageView_icon_tag = (ImageView) row
					.findViewById(R.id.imageView_icon_tag);
			// 商圈
			holder.linear_shangquan = (LinearLayout) row
					.findViewById(R.id.linear_shangquan);
			// 隔行背景色
			holder.listViewShopsLayout_shop = (LinearLayout) row
					.findViewById(R.id.listViewShopsLayout_shop);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
			// The reset is needed because labels are only ever added and icons only ever made
			// visible below; without it, a recycled row would keep the previous shop's labels and
			// icons.
			resetHolder(holder);
		}

		String name = mList.get(position).get_name();
		// The plain form has no exponent (1.0E-4 gives "0.00010") and always at least three
		// characters, for example "0.0", so the substring below cannot go out of range.
		String distance = BigDecimal
				.valueOf(mList.get(position).get_distance()).toPlainString();
		String area = mList.get(position).get_area();
		String label = mList.get(position).get_label();
		String shop_type = mList.get(position).get_typeValue();
		String isPromotion = mList.get(position).get_isPromotion();
		String haveParty = mList.get(position).get_haveActivity();
		mList.get(position).get_typeId();

		// This list is iterated below, so it must not be null.
		List<String> recommendWineTypes = mList.get(position).get_recommendWineTypes();
		
		holder.Restuarant_Name_text.setText(name);

		// Keeps the first three characters, or the whole number part when longer, with no
		// rounding. For example, 1.29 becomes "1.2", 12.5 becomes "12." and 1234.5 becomes "1234".
		distance = distance.substring(0, Math.max(3, distance.indexOf('.')));
		// Drops a trailing dot: "12." becomes "12", while "1.2" is kept.
		if (distance.substring(2).equals(".")) {
			distance = distance.substring(0, 2);
		}

		// For example, a distance of 0.5 shows as "0.5km" and 12.5 shows as "12km".
		holder.Shopmdistance.setText(distance + "km");
		// 商圈
		if (StringUtils.isNotBlank(area) && !"null".equals(area)) {
			holder.shangquan.setText(area);
			holder.linear_shangquan.setVisibility(View.VISIBLE);
		} else {
			holder.linear_shangquan.setVisibility(View.GONE);
		}
		// 标签
		if (StringUtils.isNotBlank(label) && !"null".equals(label)) {
			String[] strLabel = convertStrToArray(label);
			if (strLabel != null && strLabel.length > 0) {
				holder.relative_label.setVisibility(View.VISIBLE);
				mTextView = new TextView[strLabel.length];

				LinearLayout.LayoutParams img_layoutparams = new LinearLayout.LayoutParams(
						android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
						android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				img_layoutparams.gravity = Gravity.BOTTOM;
				for (int i = 0; i < strLabel.length; i++) {
					mTextView[i] = new TextView(mContext_);
					mTextView[i].setLayoutParams(img_layoutparams);
					mTextView[i].setTextSize(13);
					mTextView[i].setTextColor(mContext_.getResources().getColor(
							R.color.shop_list_detail));
					// Every label shares this one LayoutParams object, so the 3-pixel margins set
					// here apply to all labels, including the first.
					img_layoutparams.setMargins(3, 3, 3, 3);
					mTextView[i].setText(strLabel[i].trim());
					holder.relative_label.addView(mTextView[i], img_layoutparams);
				}

				holder.imageView_icon_tag.setVisibility(View.VISIBLE);
			}

		} else {

			holder.imageView_icon_tag.setVisibility(View.GONE);
		}

		// A non-blank type that matches none of the five names keeps whatever icon the row already
		// had. A blank or "null" type shows the bar icon and leaves the type name text unchanged.
		if (StringUtils.isNotBlank(shop_type) && !"null".equals(shop_type)) {
			holder.shop_type_name.setText(shop_type);
			if (shop_type.equals(HOTEL)) {
				holder.shop_type_icon.setImageResource(R.drawable.tinyicon_hotel);
			} else if (shop_type.equals(MARKET)) {
				holder.shop_type_icon
						.setImageResource(R.drawable.tinyicon_market);
			} else if (shop_type.equals(RESTAURANT)) {
				holder.shop_type_icon
						.setImageResource(R.drawable.tinyicon_restaurant);
			} else if (shop_type.equals(STORE)) {
				holder.shop_type_icon.setImageResource(R.drawable.tinyicon_store);
			} else if (shop_type.equals(WINE_BAR)) {
				holder.shop_type_icon.setImageResource(R.drawable.tinyicon_bar);
			}

		} else {
			holder.shop_type_icon.setImageResource(R.drawable.tinyicon_bar);
		}

		// isPromotion and haveParty must not be null. Values other than "y" leave the icons as
		// resetHolder or the layout left them.
		if (isPromotion.equals("y")) {
			holder.promotion_a.setVisibility(View.VISIBLE);
			holder.promotion_a.setImageResource(R.drawable.couponicon_discount);
		}
		if (haveParty.equals("y")) {
			holder.party_icon.setVisibility(View.VISIBLE);
		}

		// Recognised recommended types fill slots b to e in list order, and unknown types use no
		// slot. For example, ["today", "x", "month"] fills slot b with the today icon and slot c
		// with the month icon. At most four recognised types fit the four slots.
		ImageView[] promotion = { holder.promotion_b, holder.promotion_c,
				holder.promotion_d, holder.promotion_e };
		int index = 0;
		for (String stringTypes : recommendWineTypes) {
			if (stringTypes.equals("house")) {
				promotion[index].setVisibility(View.VISIBLE);
				promotion[index].setImageResource(R.drawable.couponicon_house);
				index++;
			} else if (stringTypes.equals("today")) {
				promotion[index].setVisibility(View.VISIBLE);
				promotion[index].setImageResource(R.drawable.couponicon_today);
				index++;
			} else if (stringTypes.equals("week")) {
				promotion[index].setVisibility(View.VISIBLE);
				promotion[index].setImageResource(R.drawable.couponicon_week);
				index++;
			} else if (stringTypes.equals("month")) {
				promotion[index].setVisibility(View.VISIBLE);
				promotion[index].setImageResource(R.drawable.couponicon_month);
				index++;
			}
		}


		// Odd positions get the shop_detail_1 colour and even positions get white, giving
		// alternating row backgrounds.
		if (position % 2 == 1) {
			holder.listViewShopsLayout_shop
					.setBackgroundColor(mContext_.getResources().getColor(
							R.color.shop_detail_1));
		} else
			holder.listViewShopsLayout_shop
					.setBackgroundColor(Color.WHITE);
		holder.Shopimage.setDefaultImage(R.drawable.default_pic_small);
		// The suffix "!300.300" is appended to the image path, and the picture is drawn as a
		// circle.
		holder.Shopimage.setImageUrl(
				mList.get(position).get_img() + "!300.300", position,
				getListView());
		holder.Shopimage.SetCircleImageView(true);
		return row;

	}

	/**
	 * Splits on commas with String.split, which drops trailing empty pieces: "a,b," gives two
	 * elements, and "a,,b" gives three, the middle one empty.
	 */
	public static String[] convertStrToArray(String str) {
		return str.split(","); // 拆分字符为","
	}

	/**
	 * The promotion icons become INVISIBLE and keep their space in the layout, while the label
	 * area and party icon become GONE; removeAllViewsInLayout discards the label TextViews added
	 * by getView.
	 */
	private void resetHolder(ViewHolder holder) {
		holder.Shopmdistance.setText(null);
		holder.Restuarant_Name_text.setText(null);
		holder.promotion_a.setVisibility(View.INVISIBLE);
		holder.promotion_b.setVisibility(View.INVISIBLE);
		holder.promotion_c.setVisibility(View.INVISIBLE);
		holder.promotion_d.setVisibility(View.INVISIBLE);
		holder.promotion_e.setVisibility(View.INVISIBLE);
		holder.relative_label.setVisibility(View.GONE);
		holder.relative_label.removeAllViewsInLayout();
		holder.party_icon.setVisibility(View.GONE);
	}
}

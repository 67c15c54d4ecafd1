/*
 * Binds ShopInfo items to recycled rows of a shop list. getView inflates the row layout only for a
 * new view and caches its children in a ViewHolder stored as the view's tag. A recycled view goes
 * through resetHolder first, so icons, tags and texts from an earlier shop don't carry over. Each
 * bind then formats the distance and fills text fields, treating blank or the literal "null" as
 * missing. It also builds one TextView per comma-separated label, maps the type string to an icon,
 * fills up to four wine-type badges in order and alternates the row background by position.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.masterwine.R;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.widget.RemoteImageView;
import com.android.masterwine.widget.ShopDetailTagsView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ShopInfoListViewAdapter_v2 extends ArrayListAdapter<ShopInfo> {
	/**
	 * Kept from the constructor argument for creating label TextViews and reading color resources;
	 * inflating uses the inherited mContext instead.
	 */
	private Context mContext_;

	public ShopInfoListViewAdapter_v2(Activity context) {
		super(context);
		mContext_ = context;
	}

	/**
	 * Reassigned on every bind that has labels, so it only ever refers to the label views of the
	 * most recent such row; the views themselves belong to that row's relative_label.
	 */
	private TextView[] mTextView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewitem = convertView;
		ViewHolder holder;
		if (viewitem == null) {
			// Inflated with a null parent, so the row root's layout_ attributes are not resolved
			// against the list at this point.
			LayoutInflater inflater = mContext.getLayoutInflater();
			viewitem = inflater.inflate(R.layout.listviewitem_shop_v2,
					null);
			holder = new ViewHolder();
			holder.shop_type_icon = (ImageView) viewitem
					.findViewById(R.id.shop_type_icon_where);
			holder.shop_type_name = (TextView) viewitem
					.findViewById(R.id.shop_type_name);
			holder.Shopimage = (RemoteImageView) viewitem
					.findViewById(R.id.restaurant_image);
			holder.Restuarant_Name_text = (TextView) viewitem
					.findViewById(R.id.restuarant_name);
			holder.Shopmdistance = (TextView) viewitem
					.findViewById(R.id.shop_distance);
			holder.shangquan = (TextView) viewitem
					.findViewById(R.id.shangquan_v2);
			holder.relative_label = (ShopDetailTagsView) viewitem
					.findViewById(R.id.relative_label);
			holder.promotion_a = (ImageView) viewitem
					.findViewById(R.id.promotion_a);
			holder.promotion_b = (ImageView) viewitem
					.findViewById(R.id.promotion_b);
			holder.promotion_c = (ImageView) viewitem
					.findViewById(R.id.promotion_c);
			holder.promotion_d = (ImageView) viewitem
					.findViewById(R.id.promotion_d);
			holder.promotion_e = (ImageView) viewitem
					.findViewById(R.id.promotion_e);
			holder.party_icon = (ImageView) viewitem
					.findViewById(R.id.party_icon);
			holder.imageView_icon_tag = (ImageView) viewitem
					.findViewById(R.id.imageView_icon_tag);
			holder.listViewShopsLayout_shop = (LinearLayout) viewitem
					.findViewById(R.id.listViewShopsLayout_shop);

			holder.wine_averageNum = (TextView) viewitem
					.findViewById(R.id.wine_averageNum);
			// The holder travels with the view, so a recycled convertView gets its children back
			// without another findViewById pass.
			viewitem.setTag(holder);
		} else {
			holder = (ViewHolder) viewitem.getTag();
			// Must run before any binding, since several views below are set only on some
			// branches.
			resetHolder(holder);
		}

		String name = mList.get(position).get_name();
		// The plain decimal (never "1.0E-4") has at least three characters, such as "0.0". The
		// first three, or the whole integer part, are kept further down, so 1.2345 shows as "1.2",
		// 12.5 becomes "12." and then "12", 123.4 becomes "123" and 1234.5 "1234".
		String distance = java.math.BigDecimal
				.valueOf(mList.get(position).get_distance()).toPlainString();
		String area = mList.get(position).get_area();
		String label = mList.get(position).get_label();
		String shop_type = mList.get(position).get_typeValue();
		String isPromotion = mList.get(position).get_isPromotion();
		String haveParty = mList.get(position).get_haveActivity();
		mList.get(position).get_typeId();
		Integer price = mList.get(position).getPrice(); // average price
		// Both branches yield the decimal text of the price, for example 0 gives "0" and 58 gives
		// "58".
		if(price == 0){
			holder.wine_averageNum.setText("0");
		}else{
			holder.wine_averageNum.setText(price+"");
		}
		
		// Iterated below to fill the badge slots; each element is compared with equals.
		List<String> recommendWineTypes = mList.get(position).get_recommendWineTypes();

		/* name */
		holder.Restuarant_Name_text.setText(name);
		/* distance */
		distance = distance.substring(0, Math.max(3, distance.indexOf('.')));
		if (distance.substring(2).equals(".")) {
			// two-digit integer part: drop the trailing dot
			distance = distance.substring(0, 2);
		}

		/* area */
		if (StringUtils.isNotBlank(area) && !"null".equals(area)) {
			holder.shangquan.setText(area);
		} else {
			// resetHolder leaves this text alone, so the missing case must overwrite it or the
			// previous shop's area would remain on a recycled row.
			holder.shangquan.setText(" ");
		}
		/* label */
		if (StringUtils.isNotBlank(label) && !"null".equals(label)) {
			// For example "wifi, parking" splits to "wifi" and " parking", and the trim below
			// turns the second into "parking".
			String[] strLabel = convertStrToArray(label);
			if (strLabel != null && strLabel.length > 0) {
				holder.relative_label.setVisibility(View.VISIBLE);
				mTextView = new TextView[strLabel.length];
				// One LayoutParams instance (wrap content, bottom gravity) is shared by every
				// label view in this row and also passed to addView; its 3-pixel margins are set
				// inside the loop.
				LayoutParams img_layoutparams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				img_layoutparams.gravity = Gravity.BOTTOM;
				for (int i = 0; i < strLabel.length; i++) {
					mTextView[i] = new TextView(mContext_);
					mTextView[i].setLayoutParams(img_layoutparams);
					mTextView[i].setTextSize(13);
					mTextView[i].setTextColor(mContext_.getResources()
							.getColor(R.color.shop_list_detail));
					img_layoutparams.setMargins(3, 3, 3, 3);
					mTextView[i].setText(strLabel[i].trim());
					holder.relative_label.addView(mTextView[i],
							img_layoutparams);
				}
				// The tag icon is shown once at least one label view was added, and hidden when
				// the label is missing.
				holder.imageView_icon_tag.setVisibility(View.VISIBLE);
			}
		} else {
			holder.imageView_icon_tag.setVisibility(View.GONE);
		}

		/* shop_type */
		if (StringUtils.isNotBlank(shop_type) && !"null".equals(shop_type)) {
			holder.shop_type_name.setText(shop_type);
			// A non-blank type matching none of the constants leaves the icon resetHolder cleared.
			// Both restaurant constants share one icon.
			if (shop_type.equals(HOTEL)) {
				holder.shop_type_icon
						.setImageResource(R.drawable.tinyicon_hotel);
			} else if (shop_type.equals(MARKET)) {
				holder.shop_type_icon
						.setImageResource(R.drawable.tinyicon_market);
			} else if (shop_type.equals(RESTAURANT)) {
				holder.shop_type_icon
						.setImageResource(R.drawable.tinyicon_restaurant);
			} else if (shop_type.equals(STORE)) {
				holder.shop_type_icon
						.setImageResource(R.drawable.tinyicon_store);
			} else if (shop_type.equals(WINE_BAR)) {
				holder.shop_type_icon.setImageResource(R.drawable.tinyicon_bar);
			} else if (shop_type.equals(WESTERN_RESTAURANT)) {
				holder.shop_type_icon
						.setImageResource(R.drawable.tinyicon_restaurant);
			} else if (shop_type.equals(CHINA_RESTAURANT)) {
				holder.shop_type_icon.setImageResource(R.drawable.zhongcan);
			}
		} else {
			// A blank or "null" type gets the bar icon, while the type name text stays as
			// resetHolder cleared it.
			holder.shop_type_icon.setImageResource(R.drawable.tinyicon_bar);
		}

		/* promotion */
		if (isPromotion.equals("y")) {
			// Only promotion_a carries the discount badge; resetHolder hid it, so any value other
			// than "y" leaves it hidden.
			holder.promotion_a.setVisibility(View.VISIBLE);
			holder.promotion_a.setImageResource(R.drawable.couponicon_discount);
		}
		/* haveParty */
		if (haveParty.equals("y")) {
			// Also hidden by resetHolder, so it shows only for "y".
			holder.party_icon.setVisibility(View.VISIBLE);
		}
		// Slots b to e, filled front to back: each of the four known wine types takes the next
		// free slot and any other string takes none, so ["week", "other", "house"] shows week in b
		// and house in c, leaving d and e hidden.
		ImageView[] promotion = new ImageView[4];
		promotion[0] = holder.promotion_b;
		promotion[1] = holder.promotion_c;
		promotion[2] = holder.promotion_d;
		promotion[3] = holder.promotion_e;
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
		/* set background */
		if (position % 2 == 1) {
			// Odd positions get the shop_detail_1 color and even ones white, so rows alternate;
			// the background is set on every bind, which is why resetHolder doesn't touch it.
			holder.listViewShopsLayout_shop.setBackgroundColor(mContext_
					.getResources().getColor(R.color.shop_detail_1));
		} else {
			holder.listViewShopsLayout_shop.setBackgroundColor(Color.WHITE);
		}

		/* distance */
		holder.Shopmdistance.setText(new StringBuilder(distance).append("km")
				.toString());

		holder.Shopimage.setDefaultImage(R.drawable.default_pic_small);
		// The suffix "!300.300" is appended to every image URL as it stands, and the position and
		// list view go to RemoteImageView with it.
		holder.Shopimage.setImageUrl(mList.get(position).get_img()+"!300.300",
				position, getListView());
		holder.Shopimage.SetCircleImageView(true);

		return viewitem;
	}

	/**
	 * Compared by exact equality with get_typeValue() to pick the type icon; all seven strings
	 * differ, so at most one branch matches.
	 */
	private static final String HOTEL = "酒店";
	private static final String MARKET = "超市";
	private static final String RESTAURANT = "餐厅";
	private static final String STORE = "专卖店";
	private static final String WINE_BAR = "葡萄酒吧";
	private static final String WESTERN_RESTAURANT = "西餐厅";
	private static final String CHINA_RESTAURANT = "中餐厅";

	/**
	 * Splits on a comma used as a one-character regex; trailing empty pieces are dropped, so
	 * "a,b," gives two items, and a null argument would throw, which is why getView calls it only
	 * after the blank check.
	 */
	public static String[] convertStrToArray(String str) {
		return str.split(",");
	}

	/* cached views of a list row */
	static class ViewHolder {
		ImageView shop_type_icon;
		TextView shop_type_name;
		RemoteImageView Shopimage;
		TextView Restuarant_Name_text;
		TextView shangquan;
		ShopDetailTagsView relative_label;
		ImageView promotion_a;
		ImageView promotion_b;
		ImageView promotion_c;
		ImageView promotion_d;
		ImageView promotion_e;
		TextView Shopmdistance;
		ImageView party_icon;
		ImageView imageView_icon_tag;
		LinearLayout listViewShopsLayout_shop;
		TextView wine_averageNum;  // average price
	}

	/**
	 * Hides the promotion badges, party icon and label container, removes the label TextViews
	 * added by the previous bind, clears the type icon and blanks the type name, name, distance
	 * and price text.
	 */
	private void resetHolder(ViewHolder holder) {
		holder.Shopmdistance.setText(null);
		holder.Restuarant_Name_text.setText(null);
		holder.promotion_a.setVisibility(View.GONE);
		holder.promotion_b.setVisibility(View.GONE);
		holder.promotion_c.setVisibility(View.GONE);
		holder.promotion_d.setVisibility(View.GONE);
		holder.promotion_e.setVisibility(View.GONE);
		holder.relative_label.setVisibility(View.GONE);
		holder.relative_label.removeAllViewsInLayout();
		holder.party_icon.setVisibility(View.GONE);
		holder.wine_averageNum.setText(null);
		holder.shop_type_name.setText(null);
		holder.shop_type_icon.setImageDrawable(null);
	}

}

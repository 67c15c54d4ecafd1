/*
 * Binds each WineInfo in the adapter's list to one row of the listviewitem_wine layout, showing
 * its names, price, award medal, type sticker, wine-kind icon, up to six tags, editor note and
 * favorite count. getView inflates a row on first use and caches its child views in a ViewHolder
 * kept as the row's tag. On a recycled row it fetches that holder and calls ResetHolder before
 * binding, because several branches only set views when a value matches. The list and the activity
 * come from the ArrayListAdapter superclass as mList and mContext, and the picture is loaded
 * through RemoteImageView with the row position and getListView().
 */
package com.android.masterwine.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.masterwine.R;
import com.android.masterwine.netapi.WineInfo;
import com.android.masterwine.widget.RemoteImageView;

import org.apache.commons.lang.StringUtils;

public class WinesInThisShopListViewAdapter extends ArrayListAdapter<WineInfo>{

	public WinesInThisShopListViewAdapter(Activity context) {
		super(context);
	}

	/**
	 * Holds the child views of one inflated row so that recycled rows skip findViewById. Exactly
	 * one instance is created per inflated row and stored with setTag.
	 */
	static class ViewHolder {
		TextView mwine_chinese_name;
		TextView mwine_english_name;
		TextView mwine_award_text;
		ImageView mwine_award_medal;
		ImageView mwine_sticker;
		ImageView sticker_like;
		ImageView img_dotten_line;
		ImageView mwine_pink_red_white;
		RemoteImageView mwine_image;
		TextView mwine_price_origin;
		TextView mwine_price;
		TextView mprice_text;
		TextView winestyle1;
		TextView winestyle_2;
		TextView winestyle_3;
		TextView winestyle_4;
		TextView winestyle_5;
		TextView winestyle_6;
		LinearLayout mListViewWineLinearLayout;
		LinearLayout linear_wine_recommend;
		LinearLayout linear_like_bg;
		TextView favorite_num;
		TextView wine_recommand;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// All fields are read once per call. i_conventionalPrice, i_award_medal, i_type and
		// i_mwine_kinds_value are later dereferenced with equals, so they must be non-null or
		// getView throws NullPointerException.
		final String i_chinese_name = mList.get(position).get_wineCnname();
		final String i_english_name = mList.get(position).get_wineEnname();
		final String i_award_medal = mList.get(position).get_awards();
		final String i_mwine_kinds_value = mList.get(position).get_wineKindsValue();
		final String i_conventionalPrice = mList.get(position).get_conventionalPrice();
		final String i_promotionPrice = mList.get(position).get_promotionPrice();
		final String i_isPromotion = mList.get(position).get_isPromotion();
		final String i_type = mList.get(position).get_type();
		final String editSay = mList.get(position).getEditSay();
		final String[] listTag = mList.get(position).getListTags();
		final int favarite_num = mList.get(position).getFavorNum();
		ViewHolder holder;

		// A null convertView means the list has no row to recycle, so a fresh row is inflated and
		// its holder built. The else branch reuses the holder from the tag.
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.listviewitem_wine, null);
			holder = new ViewHolder();
			holder.mwine_chinese_name = (TextView) row
					.findViewById(R.id.wine_chinese_name);
			holder.mwine_english_name = (TextView) row
					.findViewById(R.id.wine_english_name);
			holder.mwine_award_text = (TextView) row
					.findViewById(R.id.wine_award_text);
			holder.mwine_award_medal = (ImageView) row
					.findViewById(R.id.wine_award_medal);
			holder.mwine_sticker = (ImageView) row
					.findViewById(R.id.sticker);
			holder.sticker_like = (ImageView) row
					.findViewById(R.id.sticker_like);
			holder.mwine_pink_red_white = (ImageView) row
					.findViewById(R.id.wine_pink_red_white);
			holder.mwine_image = (RemoteImageView) row
					.findViewById(R.id.wine_image);
			holder.mprice_text = (TextView) row.findViewById(R.id.price_text);
			holder.mwine_price_origin = (TextView) row
					.findViewById(R.id.wine_price_origin);
			holder.mwine_price = (TextView) row.findViewById(R.id.wine_price);
			holder.winestyle1 = (TextView) row.findViewById(R.id.winestyle1);
			holder.winestyle_2 = (TextView) row.findViewById(R.id.winestyle_2);
			holder.winestyle_3 = (TextView) row.findViewById(R.id.winestyle_3);
			holder.winestyle_4 = (TextView) row.findViewById(R.id.winestyle_4);
			holder.winestyle_5 = (TextView) row.findViewById(R.id.winestyle_5);
			holder.winestyle_6 = (TextView) row.findViewById(R.id.winestyle_6);
			holder.mListViewWineLinearLayout = (LinearLayout) row.findViewById(R.id.ListViewWineLinearLayout);
			holder.linear_wine_recommend = (LinearLayout) row.findViewById(R.id.linear_wine_recommend);
			holder.wine_recommand = (TextView) row.findViewById(R.id.wine_recommand);
			holder.img_dotten_line = (ImageView) row.findViewById(R.id.img_dotten_line);
			holder.linear_like_bg = (LinearLayout) row.findViewById(R.id.linear_like_bg);
			holder.favorite_num = (TextView) row.findViewById(R.id.tv_favorite_num);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
			// Resetting must happen before any binding below, since the award, sticker and tag
			// branches only set views for matching values and would otherwise leave the previous
			// wine's state showing.
			ResetHolder(holder);
		}
		
		// The note and its dotted separator are shown together only when editSay is non-blank and
		// is not the literal text "null". Otherwise both are removed from layout with GONE.
		if (!StringUtils.isBlank(editSay) && !"null".equals(editSay)) {
			holder.img_dotten_line.setVisibility(View.VISIBLE);
			holder.linear_wine_recommend.setVisibility(View.VISIBLE);
			holder.wine_recommand.setText(editSay);
		} else {
			holder.img_dotten_line.setVisibility(View.GONE);
			holder.linear_wine_recommend.setVisibility(View.GONE);
		}		

		// For 1 to 6 tags, the first n tag views get the texts and are made visible; for example,
		// 3 tags show winestyle1 to winestyle_3. The remaining views stay hidden from ResetHolder
		// on recycled rows. A length above 6 matches no case, so no tag is shown. A null or empty
		// array only clears winestyle1's text.
		if(listTag!=null && listTag.length>0){
			switch(listTag.length){
				case 1:
					holder.winestyle1.setText(listTag[0]);
					holder.winestyle1.setVisibility(View.VISIBLE);
				break;
				case 2:
					holder.winestyle1.setText(listTag[0]);
					holder.winestyle_2.setText(listTag[1]);
					holder.winestyle1.setVisibility(View.VISIBLE);
					holder.winestyle_2.setVisibility(View.VISIBLE);
				break;
				case 3:
					holder.winestyle1.setText(listTag[0]);
					holder.winestyle_2.setText(listTag[1]);
					holder.winestyle_3.setText(listTag[2]);
					holder.winestyle1.setVisibility(View.VISIBLE);
					holder.winestyle_2.setVisibility(View.VISIBLE);
					holder.winestyle_3.setVisibility(View.VISIBLE);
				break;
				case 4:
					holder.winestyle1.setText(listTag[0]);
					holder.winestyle_2.setText(listTag[1]);
					holder.winestyle_3.setText(listTag[2]);
					holder.winestyle_4.setText(listTag[3]);
					holder.winestyle1.setVisibility(View.VISIBLE);
					holder.winestyle_2.setVisibility(View.VISIBLE);
					holder.winestyle_3.setVisibility(View.VISIBLE);
					holder.winestyle_4.setVisibility(View.VISIBLE);
				break;
				case 5:
					holder.winestyle1.setText(listTag[0]);
					holder.winestyle_2.setText(listTag[1]);
					holder.winestyle_3.setText(listTag[2]);
					holder.winestyle_4.setText(listTag[3]);
					holder.winestyle_5.setText(listTag[4]);
					holder.winestyle1.setVisibility(View.VISIBLE);
					holder.winestyle_2.setVisibility(View.VISIBLE);
					holder.winestyle_3.setVisibility(View.VISIBLE);
					holder.winestyle_4.setVisibility(View.VISIBLE);
					holder.winestyle_5.setVisibility(View.VISIBLE);
				break;
				case 6:
					holder.winestyle1.setText(listTag[0]);
					holder.winestyle_2.setText(listTag[1]);
					holder.winestyle_3.setText(listTag[2]);
					holder.winestyle_4.setText(listTag[3]);
					holder.winestyle_5.setText(listTag[4]);
					holder.winestyle_6.setText(listTag[5]);
					holder.winestyle1.setVisibility(View.VISIBLE);
					holder.winestyle_2.setVisibility(View.VISIBLE);
					holder.winestyle_3.setVisibility(View.VISIBLE);
					holder.winestyle_4.setVisibility(View.VISIBLE);
					holder.winestyle_5.setVisibility(View.VISIBLE);
					holder.winestyle_6.setVisibility(View.VISIBLE);
				break;
			}
		}else{
			holder.winestyle1.setText("");
		}
		
		String hasFavor = mList.get(position).getHasFavor();
		// Only the exact value "y" selects like_3. Any other value, blank or "null" falls back to
		// like_2, so the icon is set on every call.
		if(StringUtils.isNotBlank(hasFavor) && !"null".equals(hasFavor) ){
			if("y".equals(hasFavor)){
				holder.sticker_like.setImageResource(R.drawable.like_3);
			} else {
				holder.sticker_like.setImageResource(R.drawable.like_2);
			}
		} else{
			holder.sticker_like.setImageResource(R.drawable.like_2);
		}
		
		// A count of zero hides the whole like badge. Any other count is shown as its decimal
		// text; for example, 12 becomes "12".
		if(favarite_num != 0){
			holder.linear_like_bg.setVisibility(View.VISIBLE);
			holder.favorite_num.setText(favarite_num + "");
		}else{
			holder.linear_like_bg.setVisibility(View.GONE);
		}
		holder.mwine_chinese_name.setText(i_chinese_name);

		holder.mwine_english_name.setText(i_english_name);
		// Three cases. A conventional price of "null", empty or "0" shows the unavailable message
		// in gray and hides the label. A promotion flagged "y" with a non-empty promotion price
		// shows the label, the original and the promoted price; for example, "198" and "168" give
		// "￥198" and "￥168". Otherwise only the conventional price is shown. Each branch sets
		// mprice_text visibility because ResetHolder leaves it alone.
		if (i_conventionalPrice.equals("null")
				|| i_conventionalPrice.length() == 0
				|| i_conventionalPrice.equals("0")) {
			holder.mwine_price.setText("价格暂无");
			holder.mprice_text.setVisibility(View.GONE);
			holder.mwine_price.setTextColor(Color.rgb(128, 128, 128));// 灰色
		} else if (i_isPromotion != null
				&& i_isPromotion.equals("y")
			&& !i_promotionPrice.equals("null")
				&& i_promotionPrice.length() != 0) {
			holder.mprice_text.setText("优惠价");
			holder.mprice_text.setVisibility(View.VISIBLE);
			holder.mwine_price_origin.setVisibility(View.VISIBLE);
			holder.mwine_price_origin.setText("￥" + i_conventionalPrice);
			holder.mwine_price.setText("￥" + i_promotionPrice);

		} else {
			holder.mprice_text.setVisibility(View.GONE);

			holder.mwine_price.setText("￥" + i_conventionalPrice);
		}
		// Award values are compared exactly against the three medal strings. Any other value
		// leaves the medal and its text as ResetHolder left them, hidden on a recycled row.
		if (i_award_medal.equals("金奖")) {
			holder.mwine_award_medal.setImageResource(R.drawable.gold_medal);
			holder.mwine_award_text.setText("WINE100金奖 ");
			holder.mwine_award_medal.setVisibility(View.VISIBLE);
			holder.mwine_award_text.setVisibility(View.VISIBLE);
		} else if (i_award_medal.equals("银奖")) {
			holder.mwine_award_medal.setImageResource(R.drawable.silver_medal);
			holder.mwine_award_text.setText("WINE100银奖 ");
			holder.mwine_award_medal.setVisibility(View.VISIBLE);
			holder.mwine_award_text.setVisibility(View.VISIBLE);
		} else if (i_award_medal.equals("铜奖")) {
			holder.mwine_award_medal.setImageResource(R.drawable.copper_medal);
			holder.mwine_award_text.setText("WINE100铜奖 ");
			holder.mwine_award_medal.setVisibility(View.VISIBLE);
			holder.mwine_award_text.setVisibility(View.VISIBLE);
		}
		// The default image is set before the URL so that something shows while the remote picture
		// loads. The suffix "!300.240" is appended to whatever get_pic returns, including when
		// that value is empty.
		holder.mwine_image.setDefaultImage(R.drawable.default_pic);
		holder.mwine_image.setImageUrl(mList.get(position).get_pic() + "!300.240", position, getListView());
		holder.mwine_image.SetCircleImageView(false);

		// Four type values map to sticker drawables. Any other value leaves the sticker INVISIBLE
		// on a recycled row, which keeps its layout space, unlike GONE.
		if (i_type.equals("house")) {
			holder.mwine_sticker.setVisibility(View.VISIBLE);
			holder.mwine_sticker.setImageResource(R.drawable.dianjiu);
		} else if (i_type.equals("week")) {
			holder.mwine_sticker.setVisibility(View.VISIBLE);
			holder.mwine_sticker.setImageResource(R.drawable.zhoujiu);
		} else if (i_type.equals("today")) {
			holder.mwine_sticker.setVisibility(View.VISIBLE);
			holder.mwine_sticker.setImageResource(R.drawable.rijiu);
		} else if (i_type.equals("month")) {
			holder.mwine_sticker.setVisibility(View.VISIBLE);
			holder.mwine_sticker.setImageResource(R.drawable.yuejiu);
		}
		// Anything other than the two matched kind strings, including an empty value, falls
		// through to the pink icon. This icon is therefore always set and needs no reset.
		if (i_mwine_kinds_value.equals("白葡萄酒")) {

			holder.mwine_pink_red_white.setImageResource(R.drawable.whitewine);
		} else if (i_mwine_kinds_value.equals("红葡萄酒")) {
			holder.mwine_pink_red_white.setImageResource(R.drawable.redwine);
		} else {

			holder.mwine_pink_red_white.setImageResource(R.drawable.pinkwine);
		}
		holder.mListViewWineLinearLayout.setBackgroundColor(Color.WHITE);
		return row;
	}

	/**
	 * Clears the state that getView sets only in some branches (award views, sticker, original
	 * price, price color), so a recycled row does not keep the previous wine's medal, sticker or
	 * struck price. Tag views are hidden; mprice_text visibility is not touched here.
	 */
	private void ResetHolder(ViewHolder Holder) {
		Holder.mwine_price_origin.setVisibility(View.GONE);
		Holder.mwine_price_origin.setText(null);
		// These colors restore the defaults: gray for the original price, and red for the price,
		// which undoes the gray set by the price-unavailable branch of getView.
		Holder.mwine_price_origin.setTextColor(Color.rgb(105, 105, 105));
		Holder.mwine_price.setText(null);
		Holder.mwine_price.setTextColor(Color.rgb(255, 0, 0));
		Holder.mwine_chinese_name.setText(null);
		Holder.mwine_english_name.setText(null);
		Holder.mwine_award_medal.setImageBitmap(null);
		Holder.mwine_award_medal.setVisibility(View.GONE);
		Holder.mwine_award_text.setText(null);
		Holder.mwine_award_text.setVisibility(View.GONE);
		Holder.mwine_sticker.setImageBitmap(null);
		Holder.sticker_like.setImageBitmap(null);
		Holder.mwine_sticker.setVisibility(View.INVISIBLE);
		Holder.mwine_award_text.setText(null);
		Holder.mprice_text.setText(null);
		// All six tag views are hidden here, and getView makes visible only as many as the current
		// wine has tags.
		for (TextView tag : new TextView[] { Holder.winestyle1, Holder.winestyle_2, Holder.winestyle_3, Holder.winestyle_4, Holder.winestyle_5, Holder.winestyle_6 }) tag.setVisibility(View.GONE);
	}
}

/*
 * Binds each Wine in mList to one list row, showing its names, price, award medal, up to six tag
 * labels, an editor's recommendation, favourite state and count, a remote picture and a
 * wine-colour icon. getView inflates the row layout only when no view is passed in, and caches the
 * child views in a ViewHolder stored as the row's tag. When a row view is reused, ResetHolder runs
 * first. It clears the views that getView fills only under some conditions, so one item's medal,
 * tags or grey price don't carry over to the next. mList and mContext are inherited from
 * ArrayListAdapter.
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
import com.android.masterwine.netapi.Wine;
import com.android.masterwine.widget.RemoteImageView;

import org.apache.commons.lang.StringUtils;

public class Wine100ListAdapter extends ArrayListAdapter<Wine> {
	public Wine100ListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		// Every item field is read through mList.get(position) before the row is prepared, so
		// position must be a valid index into mList.
		String i_chinese_name = mList.get(position).getWineCnname();
		String i_english_name = mList.get(position).getWineEnname();
		String i_award_medal = mList.get(position).getAwards();
		String i_mwine_kinds_value = mList.get(position).getWineKindsValue();

		Float referencePrice = mList.get(position).getReferenceRetailPrice();
		String[] listTag = mList.get(position).getListTags();
		String editSay = mList.get(position).getEditSay();

		String hasFavor = mList.get(position).getHasFavor();
		Integer favorNum = mList.get(position).getFavorNum();
        // The price string stays empty when there is no reference price, which sends it to the "no
        // price" branch below; otherwise Float.toString gives text such as "128.0" for 128f.
        String i_conventionalPrice="";
        if(referencePrice!=null){
         i_conventionalPrice = Float.toString(referencePrice);
        }
		String i_label = mList.get(position).getLabel();
		String i_labelTwo = mList.get(position).getLabelTwo();

		// isBlank is false for null, so the replace only runs on real text; for example "a,b"
		// becomes "a b".
		if (!StringUtils.isBlank(i_label)) {
			i_label = i_label.replace(",", " ");
		}

		if (!StringUtils.isBlank(i_labelTwo)) {
			i_labelTwo = i_labelTwo.replace(",", " ");
		}

		// A new row is inflated with no parent, and each child view is looked up once here rather
		// than on every bind.
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.listviewitem_wine100, null);
			holder = new ViewHolder();
			holder.mwine_chinese_name = (TextView) row
					.findViewById(R.id.wine_chinese_name);
			holder.mwine_english_name = (TextView) row
					.findViewById(R.id.wine_english_name);
			holder.mwine_award_text = (TextView) row
					.findViewById(R.id.wine_award_text);
			holder.mwine_award_medal = (ImageView) row
					.findViewById(R.id.wine_award_medal);
			holder.mwine_sticker = (ImageView) row.findViewById(R.id.sticker);

			holder.mwine_pink_red_white = (ImageView) row
					.findViewById(R.id.wine_pink_red_white);
			holder.mwine_image = (RemoteImageView) row
					.findViewById(R.id.wine_image);
			holder.mprice_text = (TextView) row.findViewById(R.id.price_text);
			holder.mwine_price_origin = (TextView) row
					.findViewById(R.id.wine_price_origin);
			holder.mwine_price = (TextView) row.findViewById(R.id.wine_price);
			holder.winestyle1 = (TextView) row.findViewById(R.id.winestyle_1);
			holder.winestyle_2 = (TextView) row.findViewById(R.id.winestyle_2);
			holder.winestyle_3 = (TextView) row.findViewById(R.id.winestyle_3);
			holder.winestyle_4 = (TextView) row.findViewById(R.id.winestyle_4);
			holder.winestyle_5 = (TextView) row.findViewById(R.id.winestyle_5);
			holder.winestyle_6 = (TextView) row.findViewById(R.id.winestyle_6);
			holder.sticker_like_100 = (ImageView) row
					.findViewById(R.id.sticker_like_100);
			holder.tv_favorite_num_100 = (TextView) row
					.findViewById(R.id.tv_favorite_num_100);
			holder.linear_like_bg_100 = (LinearLayout) row
					.findViewById(R.id.linear_like_bg_100);

			holder.linear_wine_recommend = (LinearLayout) row
					.findViewById(R.id.linear_wine_recommend);
			holder.wine_recommand = (TextView) row
					.findViewById(R.id.wine_recommand);
			holder.img_dotten_line = (ImageView) row
					.findViewById(R.id.img_dotten_line);
			holder.mListViewWineLinearLayout = (LinearLayout) row
					.findViewById(R.id.ListViewWineLinearLayout);
			// Storing the holder as the tag lets the reuse branch get the child views back without
			// calling findViewById again.
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
			// The reset must come before binding. The award views and tag views below are only
			// ever made visible, never hidden, so a reused row would otherwise keep the previous
			// item's medal or tags.
			ResetHolder(holder);
		}
		// Each case shows the first n tag views. On a reused row, ResetHolder has already hidden
		// all six, so a row with fewer tags shows no stale ones. An array longer than six hits the
		// default case and shows no tags at all.
		if (listTag != null && listTag.length > 0) {

			switch (listTag.length) {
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
			default:
				break;
			}
		}

		// 判断推荐语是否为空
		if (!StringUtils.isBlank(editSay) && !"null".equals(editSay)) {
			// The literal text "null" is treated like a missing recommendation. The divider and
			// recommendation block appear only for real text and are explicitly hidden otherwise,
			// so ResetHolder doesn't need to touch them.
			holder.img_dotten_line.setVisibility(View.VISIBLE);
			holder.linear_wine_recommend.setVisibility(View.VISIBLE);
			holder.wine_recommand.setText(editSay);
		} else {
			holder.img_dotten_line.setVisibility(View.GONE);
			holder.linear_wine_recommend.setVisibility(View.GONE);
		}
		/** 点赞 */
		if (StringUtils.isNotBlank(hasFavor) && !"null".equals(hasFavor)&& "y".equals(hasFavor)) {
			// Only the exact value "y" gets the like_3 icon. Any other value, including null,
			// blank or "null", gets like_2.
			holder.sticker_like_100.setImageResource(R.drawable.like_3);
		} else
			holder.sticker_like_100.setImageResource(R.drawable.like_2);

		/** 点赞 */
		if (favorNum != 0) {
			holder.linear_like_bg_100.setVisibility(View.VISIBLE);
			holder.tv_favorite_num_100.setText(favorNum + "");
		} else
			holder.linear_like_bg_100.setVisibility(View.GONE);


		holder.mwine_chinese_name.setText(i_chinese_name);

		holder.mwine_english_name.setText(i_english_name);

		// An empty string (no price), "null" or "0.0" all show the grey placeholder. Otherwise the
		// text before the last dot is kept, so "128.0" shows "￥128" and "99.5" is cut to "￥99".
		if (i_conventionalPrice.equals("null")
				|| i_conventionalPrice.length() == 0|| i_conventionalPrice.equals("0.0")) {
			holder.mwine_price.setText("价格暂无");
			holder.mprice_text.setVisibility(View.GONE);
			// The grey colour stays on this view until ResetHolder sets it back to red when the
			// row is reused.
			holder.mwine_price.setTextColor(Color.rgb(128, 128, 128));
		} else {
			String str_price = i_conventionalPrice.substring(0,
					i_conventionalPrice.lastIndexOf("."));
			holder.mprice_text.setVisibility(View.GONE);
			holder.mwine_price.setText("￥" + str_price);
		}
		// A medal appears only for an exact gold, silver or bronze award string, or for any string
		// containing the special-award text. Any other value, or null, leaves the medal and text
		// hidden, as ResetHolder left them on a reused row.
		if (i_award_medal != null) {

			if (i_award_medal.equals("金奖")) {
				holder.mwine_award_medal
						.setImageResource(R.drawable.gold_medal);
				holder.mwine_award_text.setText("WINE100金奖 ");
				holder.mwine_award_medal.setVisibility(View.VISIBLE);
				holder.mwine_award_text.setVisibility(View.VISIBLE);

			} else if (i_award_medal.equals("银奖")) {

				holder.mwine_award_medal
						.setImageResource(R.drawable.silver_medal);
				holder.mwine_award_text.setText("WINE100银奖 ");
				holder.mwine_award_medal.setVisibility(View.VISIBLE);
				holder.mwine_award_text.setVisibility(View.VISIBLE);

			} else if (i_award_medal.equals("铜奖")) {

				holder.mwine_award_medal
						.setImageResource(R.drawable.copper_medal);
				holder.mwine_award_text.setText("WINE100铜奖 ");
				holder.mwine_award_medal.setVisibility(View.VISIBLE);
				holder.mwine_award_text.setVisibility(View.VISIBLE);

			} else if (i_award_medal.contains("特别奖")) {

				holder.mwine_award_medal.setImageResource(R.drawable.other);
				holder.mwine_award_text.setText("WINE100特别奖");
				holder.mwine_award_medal.setVisibility(View.VISIBLE);
				holder.mwine_award_text.setVisibility(View.VISIBLE);

			}

		}
		// The picture URL is the item's getPic() value with "!300.240" appended. The row position
		// and list view are passed along with it.
		holder.mwine_image.setDefaultImage(R.drawable.default_pic);
		holder.mwine_image.setImageUrl(mList.get(position).getPic()+ "!300.240", position, getListView());
		holder.mwine_image.SetCircleImageView(false);

		// Red is set first as the fallback, so a null kind shows the red icon. Of the non-null
		// kinds, only the exact white value shows white and the exact red value shows red; any
		// other value shows pink.
		holder.mwine_pink_red_white.setImageResource(R.drawable.redwine);
		if (i_mwine_kinds_value != null) {

			if (i_mwine_kinds_value.equals("白葡萄酒")) {

				holder.mwine_pink_red_white.setImageResource(R.drawable.whitewine);

			} else if (i_mwine_kinds_value.equals("红葡萄酒")) {

				holder.mwine_pink_red_white.setImageResource(R.drawable.redwine);

			} else {

				holder.mwine_pink_red_white.setImageResource(R.drawable.pinkwine);

			}

		}

		return row;

	}

	/**
	 * Holds one inflated row's child views. One instance is created per row view and kept in that
	 * view's tag for as long as the view is reused.
	 */
	static class ViewHolder {

		LinearLayout mListViewWineLinearLayout;

		LinearLayout linear_like_bg_100;

		LinearLayout linear_wine_recommend;

		TextView wine_recommand;

		TextView winestyle1;
		TextView winestyle_2;
		TextView winestyle_3;
		TextView winestyle_4;
		TextView winestyle_5;
		TextView winestyle_6;

		ImageView mwine_award_medal;
		ImageView img_dotten_line;

		ImageView mwine_pink_red_white;

		ImageView sticker_like_100;

		TextView mwine_chinese_name;

		TextView mwine_english_name;
		TextView mprice_text;

		TextView mwine_price;

		TextView tv_favorite_num_100;

		TextView mwine_price_origin;

		TextView mwine_award_text;

		ImageView mwine_sticker;

		RemoteImageView mwine_image;

	}

	/**
	 * Returns a recycled row to a neutral state before rebinding: award views and tags are hidden, and the
	 * price colour goes back to red after the grey "no price" styling.
	 */
	private void ResetHolder(ViewHolder holder) {
		// The original-price view is cleared and hidden here, and getView never sets it again.
		holder.mwine_price_origin.setVisibility(View.GONE);
		holder.mwine_price_origin.setText(null);
		holder.mwine_price_origin.setTextColor(Color.rgb(105, 105, 105));
		holder.mwine_price.setText(null);
		holder.mwine_price.setTextColor(Color.rgb(255, 0, 0));
		holder.mwine_chinese_name.setText(null);
		holder.mwine_english_name.setText(null);

		holder.mwine_award_medal.setImageBitmap(null);
		holder.mwine_award_medal.setVisibility(View.GONE);
		holder.mwine_award_text.setText(null);
		holder.mwine_award_text.setVisibility(View.GONE);

		// INVISIBLE keeps the sticker's space in the layout. getView never sets the sticker, so it
		// stays blank on reused rows.
		holder.mwine_sticker.setImageBitmap(null);
		holder.mwine_sticker.setVisibility(View.INVISIBLE);
		holder.mwine_award_text.setText(null);
		holder.mprice_text.setText(null);
		// The like icon is cleared here, and getView always sets it again on each bind.
		holder.sticker_like_100.setImageBitmap(null);
		// All six tag views are hidden, so the switch in getView only has to make visible the ones
		// the current item uses.
		for (TextView tag : new TextView[] { holder.winestyle1, holder.winestyle_2, holder.winestyle_3, holder.winestyle_4, holder.winestyle_5, holder.winestyle_6 }) tag.setVisibility(View.GONE);
	}
}

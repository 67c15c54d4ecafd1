/*
 * Builds rows for PartyBriefInfo items, each describing one party: cover picture, name, price,
 * start time, weekday, state, location, tags, reservation and drink-type icons, and a like count.
 * getView inflates listviewitem_partybriefinfo_2 and looks up its views into a ViewHolder only
 * when no recycled row is given, then fills the fields from the item at position. Most checks have
 * an else branch that resets the view, so a recycled row does not show the previous party's
 * values. Strings are checked for blank and for the literal "null" before use, with placeholder
 * text as the fallback.
 */
package com.android.masterwine.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.masterwine.R;
import com.android.masterwine.netapi.PartyBriefInfo;
import com.android.masterwine.widget.RemoteImageView;

import org.apache.commons.lang.StringUtils;

public class PartyBriefInfoListViewAdapter extends
		ArrayListAdapter<PartyBriefInfo> {

	static class ViewHolder {
		RemoteImageView mparty_image;
		TextView mshop_name_text;
		TextView mprice_text;// 价格
		TextView mparty_start_time_text; // 活动开始时间
		TextView mparty_time_remain_text;// 活动时间情况
		TextView mparty_location_text;
		TextView tv_favorite_num;// 点赞个数
		TextView mtv_dayOfWeek;
		LinearLayout mlinear_like_bg;
		LinearLayout mListViewPartyLinearLayout;
		ImageView img_reserve;
		ImageView img_drink_type;
		ImageView mactivity_list_like;
		TextView shop_tag;

	}

	/**
	 * Literal text "null" that item fields may hold in place of a missing value; it is treated
	 * like a blank string.
	 */
	private static final String NULL = "null";

	/**
	 * Flag value: a field counts as set only when it equals exactly "y", so "Y" or "yes" do not
	 * count.
	 */
	private static final String Y = "y";
	private String type;
	private Context mContext_;

	public PartyBriefInfoListViewAdapter(Activity context, String type) {
		super(context);
		this.type = type;
		mContext_ = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			row = inflater.inflate(R.layout.listviewitem_partybriefinfo_2, null);

			holder = new ViewHolder();

			holder.mparty_image = (RemoteImageView) row
					.findViewById(R.id.party_image);
			holder.mshop_name_text = (TextView) row
					.findViewById(R.id.shop_name);
			holder.mprice_text = (TextView) row.findViewById(R.id.price_text);
			holder.mparty_start_time_text = (TextView) row
					.findViewById(R.id.party_start_time);
			holder.mparty_time_remain_text = (TextView) row
					.findViewById(R.id.party_time_remain);
			holder.mparty_location_text = (TextView) row
					.findViewById(R.id.party_location);
			holder.mListViewPartyLinearLayout = (LinearLayout) row
					.findViewById(R.id.listViewPartyLinearLayout_activity);
			holder.img_drink_type = (ImageView) row.findViewById(R.id.img_drink);
			holder.img_reserve = (ImageView) row.findViewById(R.id.img_reserve);
			holder.mtv_dayOfWeek = (TextView) row
					.findViewById(R.id.mtv_dayOfWeek);
			holder.shop_tag = (TextView) row.findViewById(R.id.shop_tag);
			holder.tv_favorite_num = (TextView) row
					.findViewById(R.id.mtv_favorite_num);
			holder.mactivity_list_like = (ImageView) row.findViewById(R.id.mactivity_list_like);
			holder.mlinear_like_bg = (LinearLayout) row
					.findViewById(R.id.mlinear_like_bg);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		String reserved = mList.get(position).getReserved();
		String hasFavor= mList.get(position).getHasFavor();//该用户是否点赞
		// The reserve icon shows only for "y"; the blank check keeps a null value away from
		// equals, which would otherwise throw.
		if (StringUtils.isNotBlank(reserved) && !NULL.equals(reserved)
				&& reserved.equals(Y)) {
			holder.img_reserve.setVisibility(View.VISIBLE);
		} else {
			holder.img_reserve.setVisibility(View.GONE);
		}
		
		// The like icon switches to its hover image when the user has liked the party, using the
		// same "y" test.
		if (StringUtils.isNotBlank(hasFavor) && !NULL.equals(hasFavor)
				&& hasFavor.equals(Y)) {
			holder.mactivity_list_like.setImageResource(R.drawable.like_hover_icon);
		} else {
			holder.mactivity_list_like.setImageResource(R.drawable.like_2);
		}

		// The default picture is set first, then the cover URL is handed over together with the
		// row position and the list view.
		holder.mparty_image.setDefaultImage(R.drawable.default_pic);
		holder.mparty_image.setImageUrl(mList.get(position).getCoverImgUrl(),
				position, getListView());
		holder.mparty_image.SetCircleImageView(false);

		holder.mshop_name_text.setText(mList.get(position).getName());

		String price_ = mList.get(position).getPrice();
		if (StringUtils.isNotBlank(price_) && !NULL.equals(price_)) {
			// Any non-blank price is shown as given, for example "88" shows as "88"; otherwise a
			// no-price placeholder is shown.
			holder.mprice_text.setText("" + price_);
		} else {
			holder.mprice_text.setText("价格暂无");
		}

		String startTime = mList.get(position).getStartTime();
		if (StringUtils.isNotBlank(startTime) && !NULL.equals(startTime)) {
			holder.mparty_start_time_text.setText(startTime);
		} else {
			holder.mparty_start_time_text.setText("暂无时间");
		}

		// Zero hides the like badge; any other count, for example 5, shows it with the text
		// "5人感兴趣". When the badge is hidden, its text is still set to "0人感兴趣".
		Integer mFavorNum = mList.get(position).getFavorNum();// 点赞个数

		if (mFavorNum != 0) {
			holder.mlinear_like_bg.setVisibility(View.VISIBLE);
			holder.tv_favorite_num.setText(mFavorNum + "人感兴趣");
		} else {
			holder.mlinear_like_bg.setVisibility(View.GONE);
			holder.tv_favorite_num.setText("0人感兴趣");
		}

		// Only the type "drink_easy" shows the drink icon; getType must not return null here.
		if (mList.get(position).getType().equals("drink_easy")) {
			holder.img_drink_type.setVisibility(View.VISIBLE);
		} else {
			holder.img_drink_type.setVisibility(View.GONE);
		}

		String remainTime = mList.get(position).getRemainTime();
		String state = mList.get(position).getState();
		String tags = mList.get(position).getTagsStr();
		// Tags are parsed as HTML, so markup in the string is rendered rather than shown as text.
		if (StringUtils.isNotBlank(tags) && !NULL.equals(tags)) {
			holder.shop_tag.setText(Html.fromHtml(tags));
		} else {
			holder.shop_tag.setText("");
		}

		holder.mtv_dayOfWeek.setText(mList.get(position).getDayOfWeek());

		// States are compared exactly as spelled: "begining", "newly", "finished". Any other state
		// clears the text, so a recycled row does not keep its previous state text.
		if (StringUtils.isNotBlank(state) && "begining".equals(state)) {
			holder.mparty_time_remain_text
					.setText(" 进行中 ");
			holder.mparty_time_remain_text.setVisibility(View.VISIBLE);
		} else if (StringUtils.isNotBlank(state) && "newly".equals(state)) {
			// For an upcoming party the remaining time is followed by "后"; for example, a
			// remaining time of "2天" shows as "2天后".
			holder.mparty_time_remain_text.setText(remainTime + "后");
			holder.mparty_time_remain_text.setVisibility(View.VISIBLE);
		} else if (StringUtils.isNotBlank(state) && "finished".equals(state)) {
			holder.mparty_time_remain_text
					.setText(" 已结束 ");
			holder.mparty_time_remain_text.setVisibility(View.VISIBLE);
		} else {
			holder.mparty_time_remain_text.setText("");
		}

		// The business area is preferred; when it is null or empty, the locale is shown instead.
		if (mList.get(position).getBusiness() != null
				&& !mList.get(position).getBusiness().equals("")) {
			holder.mparty_location_text.setText(mList.get(position)
					.getBusiness());
		} else {
			holder.mparty_location_text.setText(mList.get(position).getLocale());
		}

		return row;
	}

}

/*
 * Binds a list of ShopInfo items to store list rows, keeping each row's child views in a
 * ViewHolder stored as the row's tag so recycled rows skip view lookups. getView either inflates a
 * new row or reuses one and clears it through ResetHolder, then fills it from the item at that
 * position. It sets the name and a circular remote image, shows comma-separated labels and picks a
 * type icon from the numeric type id. It also turns on a discount icon and a party icon from "y"
 * flags and fills up to four wine recommendation badges in order.
 */
package com.android.masterwine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.masterwine.R;
import com.android.masterwine.netapi.ShopInfo;
import com.android.masterwine.widget.RemoteImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ShopStoreAdapter extends ArrayListAdapter<ShopInfo> {

	/**
	 * Filled once when a row is inflated and kept as the row's tag, so each later reuse of that
	 * row reads it back instead of calling findViewById again.
	 */
	static class ViewHolder {
		TextView shop_type_name;
		TextView Shopmdistance;
		TextView shangquan;
		TextView Restuarant_Name_text;
		TextView shop_label;
		RemoteImageView Shopimage;
		ImageView promotion_a;
		ImageView promotion_b;
		ImageView promotion_c;
		ImageView promotion_d;
		ImageView promotion_e;
		ImageView party_icon;
		ImageView shop_type_icon;
		ImageView imageView_position_icon;
		ImageView imageView_icon_tag;
		LinearLayout linear_shangquan;
	}

	// typeId 63:hotel 22:restaurant 580:winebar 1324:store 65:market
	protected final int TYPE_HOTEL = 63;
	/**
	 * These are compile-time constants (final with constant initializers), which is what lets
	 * getView use them as switch case labels; without final the switch would not compile.
	 */
	protected final int TYPE_RESTAURANT = 22;
	protected final int TYPE_WINE_BAR = 580;
	protected final int TYPE_STORE = 1324;
	protected final int TYPE_MARKET = 65;


    public ShopStoreAdapter(Activity context) {
        super(context);
    }


    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			// With a null parent the item layout is inflated on its own, so its root layout_*
			// attributes are not resolved against the list.
			row = inflater.inflate(R.layout.listviewitem_store, null);
			holder = new ViewHolder();

			
			holder.shop_type_icon = (ImageView) row.findViewById(R.id.shop_type_icon);
			holder.shop_type_name = (TextView) row.findViewById(R.id.shop_type_name);			
			holder.Shopimage = (RemoteImageView) row.findViewById(R.id.restaurant_image);
			holder.Restuarant_Name_text = (TextView) row.findViewById(R.id.restuarant_name);
			
			holder.Shopmdistance = (TextView) row.findViewById(R.id.shop_distance);
			holder.shangquan = (TextView) row.findViewById(R.id.shangquan);
			holder.shop_label = (TextView) row.findViewById(R.id.shop_label);

			holder.promotion_a = (ImageView) row
					.findViewById(R.id.promotion_a);
			holder.promotion_b = (ImageView) row
					.findViewById(R.id.promotion_b);
			holder.promotion_c = (ImageView) row
					.findViewById(R.id.promotion_c);
			holder.promotion_d = (ImageView) row
					.findViewById(R.id.promotion_d);
			holder.promotion_e = (ImageView) row
					.findViewById(R.id.promotion_e);
			holder.party_icon = (ImageView) row.findViewById(R.id.party_icon);
			
			holder.imageView_icon_tag = (ImageView)row.findViewById(R.id.imageView_icon_tag);
			holder.linear_shangquan = (LinearLayout)row.findViewById(R.id.linear_shangquan);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
			// A reused row still shows the previous item's icons, so it is reset first; the
			// promotion and party icons below are only ever switched on here, never off.
			ResetHolder(holder);
		}
		
		
		String name = mList.get(position).get_name();
		String distance = Double.toString(mList.get(position)
				.get_distance());
		String shangquan = mList.get(position).get_area();
		String label = mList.get(position).get_label();
		String shop_type = mList.get(position).get_typeValue();
		String isPromotion = mList.get(position).get_isPromotion();
		String haveParty = mList.get(position).get_haveActivity();
		int type_id = mList.get(position).get_typeId();
		
		List<String> recommendWineTypes = mList.get(position).get_recommendWineTypes();

		
		holder.Restuarant_Name_text.setText(name);
		holder.Shopimage.setDefaultImage(R.drawable.default_pic);
		holder.Shopimage.setImageUrl(mList.get(position).get_img()+"!300.300",position,getListView());
		holder.Shopimage.SetCircleImageView(true);
		
		
		// The area row is hidden for every item, whatever get_area returned.
		holder.linear_shangquan.setVisibility(View.GONE);
		// A blank label or the literal text "null" counts as no label; otherwise commas become
		// spaces, so "wine,bar" shows as "wine bar".
		if(StringUtils.isNotBlank(label)&&!"null".equals(label)){
			holder.shop_label.setText(label.replace(",", " "));
			holder.imageView_icon_tag.setVisibility(View.VISIBLE);
		}else{
			holder.imageView_icon_tag.setVisibility(View.GONE);
			holder.shop_label.setText("");
		}
		
		holder.shop_type_name.setText(shop_type);
		
		switch(type_id){
		case TYPE_HOTEL:
			holder.shop_type_icon.setImageResource(R.drawable.tinyicon_hotel);
			break;
		case TYPE_RESTAURANT:
			holder.shop_type_icon.setImageResource(R.drawable.tinyicon_restaurant);
			break;
		case TYPE_STORE:
			holder.shop_type_icon.setImageResource(R.drawable.tinyicon_store);
			break;
		case TYPE_MARKET:
			holder.shop_type_icon.setImageResource(R.drawable.tinyicon_market);
			break;
		case TYPE_WINE_BAR:
			holder.shop_type_icon.setImageResource(R.drawable.tinyicon_bar);
			break;
		default:
			// an unknown type shows no icon, not the one a recycled row had
			holder.shop_type_icon.setImageDrawable(null);
			break;
		}
		// Only the exact string "y" turns the discount or party icon on; any other value leaves
		// the state set by ResetHolder or by the fresh layout.
		if (isPromotion.equals("y")) {
			holder.promotion_a.setVisibility(View.VISIBLE);
			holder.promotion_a
					.setImageResource(R.drawable.couponicon_discount);
		}
		if (haveParty.equals("y")) {
			holder.party_icon.setVisibility(View.VISIBLE);
		}
		// Badges fill slots b to e from left to right, and only recognized types take a slot, so
		// ["today","other","month"] puts today in b and month in c and leaves d and e as they
		// were.
		ImageView[] promotion = new ImageView[] {holder.promotion_b,
				holder.promotion_c, holder.promotion_d, holder.promotion_e };
		int index = 0;
		for (String stringTypes : recommendWineTypes) {
			if (stringTypes.equals("house")) {
				promotion[index].setVisibility(View.VISIBLE);
				promotion[index].setImageResource(R.drawable.couponicon_house);
				index++;
			}else if (stringTypes.equals("today")) {
				promotion[index].setVisibility(View.VISIBLE);
				promotion[index].setImageResource(R.drawable.couponicon_today);
				index++;
			}else if (stringTypes.equals("week")) {
				promotion[index].setVisibility(View.VISIBLE);
				promotion[index].setImageResource(R.drawable.couponicon_week);
				index++;
			}else if (stringTypes.equals("month")) {
				promotion[index].setVisibility(View.VISIBLE);
				promotion[index].setImageResource(R.drawable.couponicon_month);
				index++;
			}
		}

		return row;
	}

	/**
	 * Clears only what getView sets conditionally or leaves unset; promotion icons become
	 * INVISIBLE so they keep their space, while the party icon becomes GONE and takes none. Label,
	 * tag icon and type icon need no reset because getView sets them on every call.
	 */
	private void ResetHolder(ViewHolder holder) {
		holder.Shopmdistance.setText(null);
		holder.Restuarant_Name_text.setText(null);
		holder.promotion_a.setVisibility(View.INVISIBLE);
		holder.promotion_b.setVisibility(View.INVISIBLE);
		holder.promotion_c.setVisibility(View.INVISIBLE);
		holder.promotion_d.setVisibility(View.INVISIBLE);
		holder.promotion_e.setVisibility(View.INVISIBLE);
		holder.party_icon.setVisibility(View.GONE);

	}




}

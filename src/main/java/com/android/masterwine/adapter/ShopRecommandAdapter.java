/*
 * Binds RecommendInfo items to rows showing a cover image, title, publish time, favour count and a
 * like icon, and handles like and unlike clicks on each row. getView caches row children in a
 * ViewHolder, tags the like icon with the row position and attaches a fresh lvButtonListener that
 * captures the bind-time favour state and count. A click checks the "logined" preference.
 * Logged-in clicks update the count text, icon and backing RecommendInfo at once and start
 * WineInfoTask or WineInfoCancelTask for the server call, while logged-out clicks open ShopsLogin
 * for a result. Each branch that acts also starts a PrintTask with a URL naming the action.
 */
package com.android.masterwine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.masterwine.R;
import com.android.masterwine.activity.ShopsLogin;
import com.android.masterwine.netapi.WSError;
import com.android.masterwine.netapi.impl.MasterWineGet2ApiImpl;
import com.android.masterwine.netapi.util.Constant;
import com.android.masterwine.netapi.util.SharePreferenceUtil;
import com.android.masterwine.widget.RemoteImageView;

import mobi.beldara.bean.recommend.RecommendInfo;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class ShopRecommandAdapter extends ArrayListAdapter<RecommendInfo> {

	public ShopRecommandAdapter(Activity context) {
		super(context);
	}

	/**
	 * Values of getHasFavor compared in getView and in the click listener; any other value leaves
	 * the like icon empty in getView.
	 */
	public static final String Y = "y";
	public static final String N = "n";

	/**
	 * Overwritten on every bind with the current item's count and copied into that row's listener,
	 * which keeps its own counter from then on; the field is not read outside getView.
	 */
	int favoriteNum;

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		View viewitem = convertView;
		final ViewHolder holder;
		if (viewitem == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			viewitem = inflater.inflate(
					R.layout.shop_recommended_products_item, null);
			holder = new ViewHolder();
			holder.img_recommand = (RemoteImageView) viewitem
					.findViewById(R.id.img_recommand);
			holder.tv_favorite_recommend_img = (ImageView) viewitem
					.findViewById(R.id.tv_favorite_recommend_img);
			holder.tv_time_recommand = (TextView) viewitem
					.findViewById(R.id.tv_time_recommand);
			holder.tv_favorite_recommand = (TextView) viewitem
					.findViewById(R.id.tv_favorite_recommand);
			holder.tv_recommand_title = (TextView) viewitem
					.findViewById(R.id.tv_recommand_title);
			holder.linear_favorite = (LinearLayout) viewitem
					.findViewById(R.id.linear_like_recommand);
			viewitem.setTag(holder);
		} else {
			holder = (ViewHolder) viewitem.getTag();
			// Title and time are always overwritten below, so only the icon and count need
			// clearing here.
			ResetHolder(holder);
		}
		// The position tag lets the click listener check that this holder still shows the same
		// row, and lets findViewWithTag locate the icon inside the row view.
		holder.tv_favorite_recommend_img.setTag(position);
		final String name = mList.get(position).getTitle();
		final String time = mList.get(position).getPubTime();
		favoriteNum = mList.get(position).getFavorNum();
		final String hasFav = mList.get(position).getHasFavor();
		/* iconlike*/
		if (StringUtils.isNotBlank(hasFav) && !"null".equals(hasFav)) {
			if (Y.equals(hasFav)) {
				holder.tv_favorite_recommend_img.setImageResource(R.drawable.like_3);
			}else if(N.equals(hasFav)){
				holder.tv_favorite_recommend_img.setImageResource(R.drawable.like_2);
			}
		}
		
		/* name*/
		if (StringUtils.isNotBlank(name) && !"null".equals(name)) {
			holder.tv_recommand_title.setText(name);
		} else {
			holder.tv_recommand_title.setText("");
		}
		/* time*/
		if (StringUtils.isNotBlank(time) && !"null".equals(time)) {
			holder.tv_time_recommand.setText(time);
		} else {
			holder.tv_time_recommand.setText("");
		}
		// For example a count of 12 shows as 12 followed by the fixed suffix.
		holder.tv_favorite_recommand.setText(new StringBuilder().append(
				favoriteNum).append("人喜欢").toString());

		// A new listener per bind restarts its click counter at zero and captures hasFav and
		// favoriteNum as they are now; because clicks write back to the item, the next bind of
		// this position starts from the updated state.
		viewitem.findViewById(R.id.linear_like_recommand).setOnClickListener(new lvButtonListener(hasFav, position,holder, viewitem, favoriteNum));
		
		final String mImageUrl = mList.get(position).getCoverImg();
		holder.img_recommand.setDefaultImage(R.drawable.default_pic1);
		// Unlike the shop list, this row turns circle display off after setting the rounded-image
		// URL.
		holder.img_recommand.setImageUrl_round(mImageUrl, "round", 5f);
		holder.img_recommand.SetCircleImageView(false);
		return viewitem;
	}

	/* cached views of a list row */
	class ViewHolder {
		RemoteImageView img_recommand;
		ImageView tv_favorite_recommend_img;
		TextView tv_recommand_title;
		TextView tv_time_recommand;
		TextView tv_favorite_recommand;
		LinearLayout linear_favorite;
	}

	/**
	 * Resource id 0 clears the image, so a hasFav other than "y" or "n" shows no icon instead of
	 * the previous row's.
	 */
	private void ResetHolder(ViewHolder holder) {
		holder.tv_favorite_recommend_img.setImageResource(0);
		holder.tv_favorite_recommand.setText(null);
	}

	/**
	 * Sends one URL string in the background through getFeedBack_DaDian; a JSONException is
	 * printed, a WSError is dropped, and nothing is handed back to the UI thread.
	 */
	class PrintTask extends AsyncTask<String, String, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Only the first argument is used; each call site passes exactly one URL.
				String url = params[0];
				MasterWineGet2ApiImpl.getFeedBack_DaDian(url);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}
	
	/**
	 * Click handler for one bound row's like area. It keeps its own favour count starting from the
	 * bind-time value, and chooses between like and unlike from hasFav_ and the parity of num
	 * rather than from the item's current state.
	 */
	class lvButtonListener implements View.OnClickListener {
		private int position;
		private Integer favoriteNum;
		/**
		 * The row view, used to reach the count text and the position-tagged icon.
		 */
		private View converView;
		private String hasFav_;
		/**
		 * Counts logged-in clicks on this row since the listener was created (a click while
		 * logged out only opens the login screen). hasFav_ keeps the state seen at bind time, so
		 * an odd count flips that state and an even count flips it back. For a row bound with
		 * "y", clicks go cancel, like, cancel.
		 */
		private int num = 0;
		ViewHolder holder;

		lvButtonListener(String hasFav, int position,ViewHolder holder, View viewitem, int favoriteNum) {
			this.favoriteNum = favoriteNum;
			this.converView = viewitem;
			this.position = position;
			this.hasFav_ = hasFav;
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {
			// Read at click time, so it uses whatever item sits at this position in mList at that
			// moment.
			Integer id = mList.get(position).getId();
			String valueCookie = SharePreferenceUtil.getStringValueByKey("logined");
			// Only a stored value of exactly "true" counts as logged in; otherwise num stays
			// unchanged and every path below lands in a branch that opens the login screen.
			if (valueCookie != null && valueCookie.equals("true")) {
				num++;
			}
			if (StringUtils.isNotBlank(hasFav_) && !"null".equals(hasFav_)) {
				if (Y.equals(hasFav_)) {
					if (num % 2 == 1) {
						// had login and next cancelLike
						if (valueCookie != null && valueCookie.equals("true")) {
							// The unlike is skipped entirely while the count is zero, including
							// the server call and the PrintTask, so the count never drops below
							// zero.
							if (favoriteNum != 0) {
								//send to server 取消此data item--to server
								new WineInfoCancelTask().execute(new Integer[] { id });
								// change the textView
								favoriteNum--;
								TextView changeTextView = (TextView) converView
										.findViewById(R.id.tv_favorite_recommand);
								changeTextView.setText(favoriteNum+ "人喜欢");
								// update the data item
								mList.get(position).setHasFavor("n");
								// Writing back to the item keeps a later rebind of this position
								// consistent with what the row now shows.
								mList.get(position).setFavorNum(favoriteNum);

								// The icon's tag holds the position the holder was last bound to;
								// if the view has since been recycled for another row the two
								// differ and the icon is left alone.
								Integer img_tag = (Integer) holder.tv_favorite_recommend_img.getTag();
								//利用Tag可以获得position，then change the position of image resource
								if( position == img_tag){
									ImageView imageView_temp = (ImageView) converView.findViewWithTag(position);
									imageView_temp.setImageResource(R.drawable.like_2);
								}
								Toast.makeText(mContext,
										mContext.getString(R.string.has_cancel_mine), Toast.LENGTH_SHORT)
										.show();
								// With position 3 and id 42 this appends
								// "?CLK=recList&likeAction=decrFavor&itemNum=3&recListId=42" to
								// Constant.BASTPATH_DADIAN.
								String url = Constant.BASTPATH_DADIAN
										+ "?CLK=recList&likeAction=decrFavor&itemNum="
										+ position
										+ "&recListId="
										+ id;
								new PrintTask().execute(url);
							}
						} else {
							// not logged in: open the login screen
							Intent intentBespoke = new Intent(mContext,ShopsLogin.class);
							Bundle bundel = new Bundle();
							bundel.putString("recommend_comment_like", "recommend_comment_like");
							intentBespoke.putExtras(bundel);
							// Request code 200 with the extra "recommend_comment_like"; the result
							// goes to the hosting activity's onActivityResult, and num was not
							// advanced for this click.
							mContext.startActivityForResult(intentBespoke, 200);
							String url = Constant.BASTPATH_DADIAN
									+ "?CLK=recList&likeAction=loginView&itemNum="
									+ position
									+ "&recListId="
									+ id;
							new PrintTask()
									.execute(url);
							}
						} else {
							// second click: like again
							if (valueCookie != null && valueCookie.equals("true")) {
								// send the like to the server
								new WineInfoTask().execute(new Integer[] { id });
								// change the textView
								favoriteNum++;
								TextView changeTextView = (TextView) converView
										.findViewById(R.id.tv_favorite_recommand);
								changeTextView.setText(favoriteNum+ "人喜欢");
								// update the data item
								mList.get(position).setHasFavor("y");
								mList.get(position).setFavorNum(favoriteNum);
								Integer img_tag = (Integer) holder.tv_favorite_recommend_img.getTag();
								//利用Tag可以获得position，then change the position of image resource
								if( position == img_tag){
									ImageView imageView_temp = (ImageView) converView.findViewWithTag(position);
									imageView_temp.setImageResource(R.drawable.like_3);
								}
								
								Toast.makeText(mContext,
										mContext.getString(R.string.has_add_mine),
										Toast.LENGTH_SHORT).show();
								// likeAction=incr marks a like; the unlike branches send decrFavor
								// and the login branches loginView.
								String url = Constant.BASTPATH_DADIAN
										+ "?CLK=recList&likeAction=incr&itemNum="
										+ position + "&recListId=" + id;
								new PrintTask().execute(url);
								
							}else{
								// not logged in: open the login screen
								Intent intentBespoke = new Intent(mContext,ShopsLogin.class);
								Bundle bundel = new Bundle();
								bundel.putString("recommend_comment_like", "recommend_comment_like");
								intentBespoke.putExtras(bundel);
								mContext.startActivityForResult(intentBespoke, 200);
								String url = Constant.BASTPATH_DADIAN
										+ "?CLK=recList&likeAction=loginView&itemNum="
										+ position
										+ "&recListId="
										+ id;
								new PrintTask()
										.execute(url);
							}
						}
					} else if (StringUtils.isNotBlank(hasFav_)
							&& !"null".equals(hasFav_)) {
						// Mirror of the "y" case: for a row bound with "n", odd counts like and
						// even counts unlike, so logged-in clicks go like, unlike, like.
						if (N.equals(hasFav_)) {
							if (num % 2 == 1) {
								if (valueCookie != null && valueCookie.equals("true")) {
									// send the like to the server
									new WineInfoTask().execute(new Integer[] { id });
									// change the textView
									favoriteNum++;
									TextView changeTextView = (TextView) converView
											.findViewById(R.id.tv_favorite_recommand);
									changeTextView.setText(favoriteNum+ "人喜欢");
									// update the data item
									mList.get(position).setHasFavor("y");
									mList.get(position).setFavorNum(favoriteNum);
									Integer img_tag = (Integer) holder.tv_favorite_recommend_img.getTag();
									//利用Tag可以获得position，then change the position of image resource
									if( position == img_tag){
										ImageView viewWithTag = (ImageView) converView.findViewWithTag(position);
										viewWithTag.setImageResource(R.drawable.like_3);
									}
									
									Toast.makeText(mContext,
											mContext.getString(R.string.has_add_mine),
											Toast.LENGTH_SHORT).show();
									String url = Constant.BASTPATH_DADIAN
											+ "?CLK=recList&likeAction=incr&itemNum="
											+ position + "&recListId=" + id;
									new PrintTask().execute(url);
									
								} else {
									// not logged in: open the login screen
									Intent intentBespoke = new Intent(mContext,
											ShopsLogin.class);
									Bundle bundel = new Bundle();
									bundel.putString("recommend_comment_like",
											"recommend_comment_like");
									intentBespoke.putExtras(bundel);
									mContext.startActivityForResult(intentBespoke, 200);
									String url = Constant.BASTPATH_DADIAN
											+ "?CLK=recList&likeAction=loginView&itemNum="
											+ position
											+ "&recListId="
											+ id;
									new PrintTask()
											.execute(url);
								}
							} else {
								// second click: cancel the like again
								if (valueCookie != null && valueCookie.equals("true")) {
									// Same zero guard as the unlike in the "y" branch.
									if (favoriteNum != 0) {
										// send to server 取消此data item--to server
										new WineInfoCancelTask().execute(new Integer[] { id });
										// change the textView
										favoriteNum--;
										TextView changeTextView = (TextView) converView
												.findViewById(R.id.tv_favorite_recommand);
										changeTextView.setText(favoriteNum+ "人喜欢");
										// update the data item
										mList.get(position).setHasFavor("n");
										mList.get(position).setFavorNum(favoriteNum);
										Integer img_tag = (Integer) holder.tv_favorite_recommend_img.getTag();
										//利用Tag可以获得position，then change the position of image resource
										if( position == img_tag){
											ImageView viewWithTag = (ImageView) converView.findViewWithTag(position);
											viewWithTag.setImageResource(R.drawable.like_2);
										}
										
										Toast.makeText(mContext,
												mContext.getString(R.string.has_cancel_mine),
												Toast.LENGTH_SHORT).show();
										String url = Constant.BASTPATH_DADIAN
												+ "?CLK=recList&likeAction=decrFavor&itemNum="
												+ position
												+ "&recListId=" + id;
										new PrintTask().execute(url);
									}
								} else {
									// not logged in: open the login screen
									Intent intentBespoke = new Intent(mContext,
											ShopsLogin.class);
									Bundle bundel = new Bundle();
									bundel.putString("recommend_comment_like",
											"recommend_comment_like");
									intentBespoke.putExtras(bundel);
									mContext.startActivityForResult(intentBespoke, 200);
									String url = Constant.BASTPATH_DADIAN
											+ "?CLK=recList&likeAction=loginView&itemNum="
											+ position
											+ "&recListId="
											+ id;
									new PrintTask()
											.execute(url);
								}
							}
						}
					}
				}
					
		}
	}
	
	
	/**
	 * Sends the unlike for one id in the background; the row was already changed before execute
	 * was called, and onPostExecute does nothing with the outcome.
	 */
	class WineInfoCancelTask extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				// Only params[0] is read; the listener always passes a one-element array.
				final int id = params[0];
				MasterWineGet2ApiImpl.getRecommendCancelLike(id);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	/**
	 * Like counterpart of WineInfoCancelTask, calling getRecommendLike with the same error
	 * handling and no UI update afterwards.
	 */
	class WineInfoTask extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				final int id = params[0];
				MasterWineGet2ApiImpl.getRecommendLike(id);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}
}

/*
 * Defines the backend's endpoints as static final strings. The first group are paths that a caller
 * must join to BASEPATH itself. From SHOP_DETAIL on, each constant already starts with BASEPATH
 * and must not be joined to it again. The templated paths use java.text.MessageFormat syntax and
 * are filled with MessageFormat.format; {0,number,#} prints an id or page as a bare integer
 * without grouping, e.g. 12345 rather than 12,345.
 */
package com.android.masterwine.netapi.util;

/**
 * The backend's addresses. BASEPATH comes from one setting, the system property
 * "masterwine.server" (default: the backend stand-in on this machine); every endpoint builds on it.
 */
public class Constant {

	public static final String BASEPATH = System.getProperty("masterwine.server", "http://127.0.0.1:8090/");

	// relative to BASEPATH
	public static final String SHOP_LIST = "mobile/shop/list";
	/**
	 * Ends in "?" so that the caller appends its own query pairs directly.
	 */
	public static final String WINE_DETAIL = "mobile/offer/detail?";
	/**
	 * Ends in "id=" so that the sku id is appended as the last value.
	 */
	public static final String WINE_COMMENT_INFO = "mobile/comment/sku?id=";
	/**
	 * Arguments in order are the activity id, the latitude and the longitude. Pass lat and lng as
	 * Strings to keep them verbatim; a Double goes through the locale's default number format,
	 * which keeps at most three decimals, e.g. 121.4737 becomes 121.474.
	 */
	public static final String PARTY_DETAIL_URL = "mobile/activity/detail?id={0,number,#}&lat={1}&lng={2}";
	/**
	 * The five list URLs differ only in kind (all, near, weekend, free, drink); each takes page,
	 * latitude and longitude in that order.
	 */
	public static final String PARTY_ALL_LIST_URL = "mobile/activity/list?kind=all&page={0,number,#}&lat={1}&lng={2}";
	public static final String PARTY_NEAR_LIST_URL = "mobile/activity/list?kind=near&page={0,number,#}&lat={1}&lng={2}";
	public static final String PARTY_WEEKEND_LIST_URL = "mobile/activity/list?kind=weekend&page={0,number,#}&lat={1}&lng={2}";
	public static final String PARTY_FREE_LIST_URL = "mobile/activity/list?kind=free&page={0,number,#}&lat={1}&lng={2}";
	public static final String PARTY_DRINK_LIST_URL = "mobile/activity/list?kind=drink&page={0,number,#}&lat={1}&lng={2}";

	// absolute
	public static final String SHOP_DETAIL = BASEPATH + "mobile/shop/detail?";
	public static final String SHOP_LIST_V4 = BASEPATH + "mobile/shop/search";
	public static final String SHOP_RECOMMAND = BASEPATH + "mobile/rec/all";
	public static final String MINE_SHOP_RECOMMAND = BASEPATH + "mobile/rec/mine";
	public static final String SHOP_RECOMMAND_DETAIL = BASEPATH + "mobile/rec/detail";
	/**
	 * Liking and cancelling a like are separate endpoints rather than one toggle; the sku likes
	 * below follow the same split.
	 */
	public static final String RECOMMEND_LIKE = BASEPATH + "mobile/rec/like";
	public static final String RECOMMEND_LIKE_CANCEL = BASEPATH + "mobile/rec/like/cancel";
	public static final String COMMENT_RECOMMEND_LIST = BASEPATH + "mobile/comment/list";
	public static final String COMMENT_RECOMMEND_ADD_V2 = BASEPATH + "mobile/comment/add";
	public static final String STORE_SHOP_HAS = BASEPATH + "mobile/collect/has";
	public static final String STORE_SHOP_DETAIL = BASEPATH + "mobile/collect/shop";
	public static final String STORE_SHOP_CANCEL = BASEPATH + "mobile/collect/cancel";
	public static final String PROMOTION_SHOP = BASEPATH + "mobile/promotion/detail";
	public static final String WINE_OFFER_LIST = BASEPATH + "mobile/offer/list";
	public static final String PARTY_SKU_LIST = BASEPATH + "mobile/sku/list";
	public static final String WINE100_DETAIL = BASEPATH + "mobile/sku/detail";
	public static final String USER_LIKE = BASEPATH + "mobile/sku/like";
	public static final String USER_LIKE_CANCEL = BASEPATH + "mobile/sku/like/cancel";
	public static final String PARTY_STORE_LIST = BASEPATH + "mobile/collect/list";
	public static final String ACTIVITY_PARTY = BASEPATH + "mobile/activity/party";
	public static final String ACTIVITY_TASTE = BASEPATH + "mobile/activity/taste";
	public static final String PARTY_BESPOKE = BASEPATH + "mobile/activity/bespoke";
	public static final String PARTY_USER_BESPOKE = BASEPATH + "mobile/user/bespoke";
	public static final String ACTIVITY_INTEREST_ADD = BASEPATH + "mobile/activity/interest";
	public static final String ACTIVITY_INTEREST_CANCEL = BASEPATH + "mobile/activity/interest/cancel";
	public static final String PARTY_USER_SINA = BASEPATH + "mobile/user/login/sina";
	public static final String PARTY_USER_QQ = BASEPATH + "mobile/user/login/qq";
	public static final String PARTY_USER_INFO = BASEPATH + "mobile/user/info";
	public static final String PARTY_USER_EXIT = BASEPATH + "mobile/user/logout";
	public static final String USER_EDITOR = BASEPATH + "mobile/user/edit";
	public static final String USER_CONTACT_ADD = BASEPATH + "mobile/user/contact";
	public static final String USER_MESSAGE_ALL = BASEPATH + "mobile/user/message";
	public static final String USER_READ_MESSAGE = BASEPATH + "mobile/user/message/read";
	public static final String FEEDBACK_ADD = BASEPATH + "mobile/feedback/add";
	public static final String BASTPATH_DADIAN = BASEPATH + "mobile/track";
}

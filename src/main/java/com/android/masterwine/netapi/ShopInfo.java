/*
 * Holds shop data in one Serializable class that combines a response wrapper with a single shop
 * record. The wrapper side has a status code, paging counters, a nested ShopInfo array, one nested
 * shop and recommendation and wine lists. The record side has the name, address, coordinates,
 * prices and flags. Wrapper fields use setX/getX and start null or 0. Record fields use
 * set_x/get_x, mostly start as empty strings or 0, and their String setters drop the literal text
 * "null". Every accessor touches one field only, so nothing is derived and calls can come in any
 * order.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;
import java.util.List;

import mobi.beldara.bean.recommend.RecommendInfo;

public class ShopInfo implements Serializable {

	private static final long serialVersionUID = -8659354831019768987L;
	
	/* 状态码 */
	private String code;
	/**
	 * code starts null, unlike the record strings below that start empty, so readers must check
	 * for null before comparing it.
	 */
	public void setCode(String code) { this.code = code; }
	public String getCode() { return code; }
	
	/* 酒品价格 */
	private Integer price;
	/**
	 * price and id are boxed Integers that stay null until set, so unboxing an unset one into an
	 * int throws NullPointerException.
	 */
	public void setPrice(Integer price) { this.price = price; }
	public Integer getPrice() { return price; }

	/* id */
	private Integer id;
	public void setId(Integer id) { this.id = id; }
	public Integer getId() { return id; }
	
	/* 酒品推荐信息 */
	private List<RecommendInfo> recommendInfoList; // 按照类别存储的所有推荐信息
	public void setRecommendInfoList(List<RecommendInfo> recommendInfoList) { this.recommendInfoList = recommendInfoList; }
	public List<RecommendInfo> getRecommendInfoList() { return recommendInfoList; }
	
	/* 当前页 */
	private int page;
	/**
	 * page and pages are primitive ints that read 0 until set. For example, a loop testing page <
	 * pages sees 0 < 0 and stops before either is filled.
	 */
	public void setPage(int page) { this.page = page; }
	public int getPage() { return page; }
	
	/* 总页数 */
	private int pages;
	public void setPages(int pages) { this.pages = pages; }
	public int getPages() { return pages; }
	
	/* 商铺列表 */
	private ShopInfo[] shopInfoArray;
	/**
	 * The array reference is stored and returned as is, so elements changed through the returned
	 * array change this object's contents too.
	 */
	public void setShopInfoArray(ShopInfo[] shopInfoArray) { this.shopInfoArray = shopInfoArray; }
	public ShopInfo[] getShopInfoArray() { return shopInfoArray; }
	
	/* 商铺 */
	private ShopInfo shop;
	/**
	 * shop nests another ShopInfo, and Java serialization writes the nested instance and its own
	 * nested array along with this one.
	 */
	public void setShop(ShopInfo shop) { this.shop = shop; }
	public ShopInfo getShop() { return shop; }
	
 	private List<WineInfo> wineInfoList; // 可购买的酒品的信息
	public void setWineInfoList(List<WineInfo> wineInfoList) { this.wineInfoList = wineInfoList; }
	public List<WineInfo> getWineInfoList() { return wineInfoList; }
	
	private int wineShopId = 0; // 商铺 id
	public void set_wineShopId(int id) { wineShopId = id; }
	public int get_wineShopId() { return wineShopId; }
	
	private String name = ""; // 商铺 名称
	/**
	 * This rule holds for every String set_ method in the class. equals is called on the argument,
	 * so passing null throws NullPointerException. The exact text "null" is ignored and the
	 * earlier value stays. For example, set_name("A") then set_name("null") leaves "A".
	 */
	public void set_name(String str) { if(!str.equals("null")) name = str; }
	public String get_name() { return name; }
	
	private String area = ""; // 商铺地区
	public void set_area(String str) { if(!str.equals("null")) area = str; }
	public String get_area() { return area; }
	
	private int typeId = 0; // 商铺 类型 id
	public void set_typeId(int id) { typeId = id; }
	public int get_typeId() { return typeId; }
	
	private String mainCategory = ""; // 商铺主要经营类目
	public void set_mainCategory(String str) { if(!str.equals("null")) mainCategory = str; }
	public String get_mainCategory() { return mainCategory; }
	
	private double latitude = 0; // 商铺坐标 纬度
	/**
	 * Coordinates start at 0 and have no unset marker, so a shop never given a position reads as
	 * latitude 0.0, longitude 0.0.
	 */
	public void set_latitude(double d) { latitude = d; }
	public double get_latitude() { return latitude; }
	
	private double longtitude = 0; // 商铺坐标 经度
	public void set_longtitude(double d) { longtitude = d; }
	public double get_longtitude() { return longtitude; }
	
	private String img = ""; // 商铺图片 地址
	public void set_img(String str) { if(!str.equals("null")) img = str; }
	public String get_img() { return img; }
	
	private String address = ""; // 商铺 地址 信息
	public void set_address(String str) { if(!str.equals("null")) address = str; }
	public String get_address() { return address; }
	
	private String tel = ""; // 商铺电话
	public void set_tel(String str) { if(!str.equals("null")) tel = str; }
	public String get_tel() { return tel; }
	
	private String mobile = ""; // 商铺移动电话
	public void set_mobile(String str) { if(!str.equals("null")) mobile = str; }
	public String get_mobile() { return mobile; }
	
	private String label = ""; // 商铺标签
	public void set_label(String str) { if(!str.equals("null")) label = str; }
	public String get_label() { return label; }
	
	private String profile = ""; // 商铺简介
	public void set_profile(String str) { if(!str.equals("null")) profile = str; }
	public String get_profile() { return profile; }
	
	private String offerAmount = ""; // 商铺优惠金额
	public void set_offerAmount(String str) { if(!str.equals("null")) offerAmount = str; }
	public String get_offerAmount() { return offerAmount; }
	
	private String starLevel = ""; // 商铺星级
	public void set_starLevel(String str) { if(!str.equals("null")) starLevel = str; }
	public String get_starLevel() { return starLevel; }
	
	private int startPrice = 0; // 消费起始价格
	public void set_startPrice(int num) { startPrice = num; }
	public int get_startPrice() { return startPrice; }
	
	private int endPrice = 0; // 消费终止价格
	public void set_endPrice(int num) { endPrice = num; }
	public int get_endPrice() { return endPrice; }
	
	private String startTimeStr = ""; // 开始时间 string
	public void set_startTimeStr(String str) { if(!str.equals("null")) startTimeStr = str; }
	public String get_startTimeStr() { return startTimeStr; }
	
	private String endTimeStr = ""; // 结束时间 string
	public void set_endTimeStr(String str) { if(!str.equals("null")) endTimeStr = str; }
	public String get_endTimeStr() { return endTimeStr; }
	
	private String typeValue = ""; //  商铺类型 值
	public void set_typeValue(String str) { if(!str.equals("null")) typeValue = str; }
	public String get_typeValue() { return typeValue; }
	
	private String cityValue = ""; // 城市 值
	public void set_cityValue(String str) { if(!str.equals("null")) cityValue = str; }
	public String get_cityValue() { return cityValue; }
	
	private String status = ""; // 状态
	public void set_status(String str) { if(!str.equals("null")) status = str; }
	public String get_status() { return status; }
	
	private double distance = 0; // 距离
	/**
	 * distance starts at 0 as well, so an unfilled shop cannot be told apart from one at zero
	 * distance.
	 */
	public void set_distance(double num) { distance = num; }
	public double get_distance() { return distance; }
	
	private String isPromotion = ""; // 是否是推广信息
	public void set_isPromotion(String str) { if(!str.equals("null")) isPromotion = str; }
	public String get_isPromotion() { return isPromotion; }
	
	private List<String> recommendWineTypes; // 推荐酒品的类型列表
	/**
	 * This list starts null, unlike the other underscore-accessor fields, and the setter keeps the
	 * caller's list reference.
	 */
	public void set_recommendWineTypes(List<String> wineTypes) { recommendWineTypes = wineTypes; }
	public List<String> get_recommendWineTypes() { return recommendWineTypes; }
	
	private String haveActivity = ""; // 是否有活动
	public void set_haveActivity(String str)  { if(!str.equals("null")) haveActivity = str; }
	public String get_haveActivity() { return haveActivity; }
	
	private List<PartyInShop> partyInShop;
	
	/**
	 * null until setPartyInShop is called; the list reference is shared with the caller.
	 */
	public List<PartyInShop> getPartyInShop() {
		return partyInShop;
	}
	public void setPartyInShop(List<PartyInShop> partyInShop) {
		this.partyInShop = partyInShop;
	}
}

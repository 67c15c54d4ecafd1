/*
 * The full record behind a party's detail screen. It is serializable, so it can travel as an
 * Intent extra, and that requires every field it holds to be serializable too. It has no logic,
 * only accessors, and its defaults are: 0.0 for the coordinates and distance, null for shopId and
 * the strings, and 0 for favorNum.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;
import java.util.List;

/** A party or tasting in full, as its detail screen shows it (handed on to the picture screens in an Intent). */
public class PartyDetailInfo implements Serializable {

	/**
	 * Kept fixed so that serialized copies match this class while its fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String type;
	private String pointInfo;
	private String description;
	private String tel;
	/** "y" when the user has signed up. */
	private String reserved;
	/**
	 * Primitives, so a coordinate that was never set reads as 0.0. The second one is spelled
	 * "longtitude" in its field, getter and setter alike.
	 */
	private double latitude;
	private double longtitude;
	private String business;
	private String locale;
	/** The shop it is held in; null when none was given. */
	private Long shopId;
	private String shopName;
	private String price;
	private String address;
	/**
	 * Stored as given. For the Intent to carry it, the list object itself must be serializable.
	 */
	private List<String> imgs;
	private String timeRegion;
	private String remainTime;
	/** begining (sic), newly or finished. */
	private String state;
	/** The JSON key "status": "close" when it is full. */
	private String statue;
	private double distance;
	private String hot;
	private String dayOfWeek;
	/** The tags joined for HTML display. */
	private String mTags;
	/**
	 * Starts at 0, and setFavorNum takes an int, so getFavorNum never returns null.
	 */
	private Integer favorNum = 0;
	/**
	 * Has no default and stays null until setHasFavor is called.
	 */
	private String hasFavor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPointInfo() {
		return pointInfo;
	}

	public void setPointInfo(String pointInfo) {
		this.pointInfo = pointInfo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	/**
	 * Returns 0.0 when the value was never set, which looks the same as a real zero coordinate.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public Long getShopId() {
		return shopId;
	}

	/**
	 * Takes a primitive long that is autoboxed. Once this is called, the field cannot return to
	 * null through this class.
	 */
	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public String getTimeRegion() {
		return timeRegion;
	}

	public void setTimeRegion(String timeRegion) {
		this.timeRegion = timeRegion;
	}

	public String getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(String remainTime) {
		this.remainTime = remainTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getmTags() {
		return mTags;
	}

	public void setmTags(String mTags) {
		this.mTags = mTags;
	}

	public Integer getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}

	public String getHasFavor() {
		return hasFavor;
	}

	public void setHasFavor(String hasFavor) {
		this.hasFavor = hasFavor;
	}
}

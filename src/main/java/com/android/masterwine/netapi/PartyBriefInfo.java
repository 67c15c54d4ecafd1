/*
 * A serializable bean used both for one party row and for the page that carries the rows.
 * partyBriefInfo, page and pages belong to the page object, and the other fields to each row. It
 * has no logic apart from defaults: type starts as an empty string and favorNum as 0.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;

/** A party or tasting as the lists show it; also the page that carries a list of them. */
public class PartyBriefInfo implements Serializable {

	/**
	 * Kept fixed so that serialized copies match this class while its fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** The rows of a page (set on the page object only). */
	private PartyBriefInfo[] partyBriefInfo;
	/**
	 * These are primitives, so a reply that never sets them leaves both at 0.
	 */
	private int page;
	private int pages;
	private int id;
	private String name;
	/** "drink_easy" for a drinking party; never null. */
	private String type = "";
	private String business;
	private String price;
	private String address;
	private String coverImgUrl;
	private String startTime;
	private String remainTime;
	/** begining (sic), newly or finished. */
	private String state;
	private String locale;
	/**
	 * A primitive, so it stays at 0.0 until setDistance is called.
	 */
	private double distance;
	private String hot;
	/** "y" when the user has signed up. */
	private String reserved;
	private String dayOfWeek;
	/**
	 * Boxed, but starts at 0. setFavorNum takes an int that is autoboxed, so this class never
	 * stores null here.
	 */
	private Integer favorNum = 0;
	/**
	 * Has no default and stays null until setHasFavor is called.
	 */
	private String hasFavor;
	/** The tags joined for HTML display. */
	private String tagsStr;

	public PartyBriefInfo[] getPartyBriefInfo() {
		return partyBriefInfo;
	}

	public void setPartyBriefInfo(PartyBriefInfo[] partyBriefInfo) {
		this.partyBriefInfo = partyBriefInfo;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public void setCoverImgUrl(String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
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

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public String getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public Integer getFavorNum() {
		return favorNum;
	}

	/**
	 * Takes a primitive int, so getFavorNum always returns a non-null Integer.
	 */
	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}

	public String getHasFavor() {
		return hasFavor;
	}

	public void setHasFavor(String hasFavor) {
		this.hasFavor = hasFavor;
	}

	public String getTagsStr() {
		return tagsStr;
	}

	public void setTagsStr(String tagsStr) {
		this.tagsStr = tagsStr;
	}
}

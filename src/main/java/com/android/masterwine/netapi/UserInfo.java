/*
 * Carries one user's counts and profile strings as a serializable bean, with one getter and setter
 * per field and no logic between them. Until set, a count reads 0 and a string reads null, so a
 * screen cannot tell a count the backend left out from a real zero.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;

/**
 * The user as the backend returns it in "data": the counts the user page shows (user info) and,
 * after a login, the profile the app keeps.
 */
public class UserInfo implements Serializable {

	/**
	 * Kept fixed so that copies serialized earlier still read back after fields are added;
	 * changing it makes those copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Counts of the user's collections, activities and recommendations, stored with no range
	 * check, so a negative value from the backend is kept as it is.
	 */
	private int colShopNum;
	private int colSkuNum;
	private int orderActivityNum;
	private int favorRecommendNum;
	private int colFeedsNum;

	/**
	 * Profile strings, kept exactly as received; photos is one String, not a list.
	 */
	private String userId;
	private String name;
	private String desc;
	private String gender;
	private String photos;
	private String tel;
	private String email;
	private String realName;

	public int getColShopNum() {
		return colShopNum;
	}

	public void setColShopNum(int colShopNum) {
		this.colShopNum = colShopNum;
	}

	public int getColSkuNum() {
		return colSkuNum;
	}

	public void setColSkuNum(int colSkuNum) {
		this.colSkuNum = colSkuNum;
	}

	public int getOrderActivityNum() {
		return orderActivityNum;
	}

	public void setOrderActivityNum(int orderActivityNum) {
		this.orderActivityNum = orderActivityNum;
	}

	public int getFavorRecommendNum() {
		return favorRecommendNum;
	}

	public void setFavorRecommendNum(int favorRecommendNum) {
		this.favorRecommendNum = favorRecommendNum;
	}

	public int getColFeedsNum() {
		return colFeedsNum;
	}

	public void setColFeedsNum(int colFeedsNum) {
		this.colFeedsNum = colFeedsNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}

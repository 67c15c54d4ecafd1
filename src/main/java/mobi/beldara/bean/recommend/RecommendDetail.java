/*
 * Holds the detail view of a recommendation on top of what it inherits from RecommendInfo: editor
 * data, shop, offer and activity ids, price, comment count, photos and promotion data. Every field
 * goes through plain getters and setters with no checks, so any value, including null for object
 * fields, is stored as given.
 */
package mobi.beldara.bean.recommend;

import java.io.Serializable;
import java.util.List;

import mobi.beldara.bean.common.Photo;
import mobi.beldara.bean.promotion.PromotionInfo;

public class RecommendDetail extends RecommendInfo implements Serializable {
	/**
	 * Primitive, so it reads 0 when never set, unlike the Integer fields below, which stay null.
	 */
	private int editorId;
	private String tel;
	private String editorName;
	private String headImg;
	private String type;
	/**
	 * These boxed fields stay null until set, so callers can tell an absent value from 0; unboxing
	 * a null one into an int throws NullPointerException.
	 */
	private Integer shopId;
	private Integer offerId;
	private Integer price;
	private Integer activityId;
	private int commentNum;
	private String taobaoUrl;
	private String lightspot;
	/**
	 * For Java serialization of this object to succeed, this list and each Photo in it must be
	 * serializable at runtime, and so must promotionInfo and activityInfo.
	 */
	private List<Photo> photos;
	private PromotionInfo promotionInfo;
	private String promoDesc;
	private ActivityInfo activityInfo;

	

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getEditorId() {
		return editorId;
	}

	public void setEditorId(int editorId) {
		this.editorId = editorId;
	}

	public String getEditorName() {
		return editorName;
	}

	public void setEditorName(String editorName) {
		this.editorName = editorName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public Integer getOfferId() {
		return offerId;
	}

	public void setOfferId(Integer offerId) {
		this.offerId = offerId;
	}

	public Integer getActivityId() {
		return activityId;
	}

	public void setActivityId(Integer activityId) {
		this.activityId = activityId;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getTaobaoUrl() {
		return taobaoUrl;
	}

	public void setTaobaoUrl(String taobaoUrl) {
		this.taobaoUrl = taobaoUrl;
	}

	public String getLightspot() {
		return lightspot;
	}

	public void setLightspot(String lightspot) {
		this.lightspot = lightspot;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public PromotionInfo getPromotionInfo() {
		return promotionInfo;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public void setPromotionInfo(PromotionInfo promotionInfo) {
		this.promotionInfo = promotionInfo;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it, or to the list getPhotos
	 * returns, show up here.
	 */
	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	public String getPromoDesc() {
		return promoDesc;
	}

	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	public void setPromoDesc(String promoDesc) {
		this.promoDesc = promoDesc;
	}

}

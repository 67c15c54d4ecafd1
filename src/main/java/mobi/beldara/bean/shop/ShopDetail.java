/*
 * Serializable bean for one shop's full record: identity, contact and text fields, opening times,
 * position, tag lists, photos, a list of Daren entries and one PromotionInfo. Every instance field
 * is read and written through a getter and setter pair with no checks or conversion, so any rule
 * on the values belongs to whoever fills the bean.
 */
package mobi.beldara.bean.shop;

import java.io.Serializable;
import java.util.List;

import mobi.beldara.bean.common.Photo;
import mobi.beldara.bean.promotion.PromotionInfo;

/** A shop in full, as its detail screen shows it. */
public class ShopDetail implements Serializable {

	/**
	 * A fixed stream id lets serialized instances match this class across compatible edits;
	 * changing the value makes earlier serialized forms fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it stays null until set, unlike the double fields below, which read 0.0 when never
	 * set and so cannot tell a missing position from one at zero.
	 */
	private Integer id;
	private String name;
	private String tel;
	private String address;
	private String profile;
	private String slogan;
	private String cooking;
	private String subway;
	private String remark;
	/**
	 * Kept as plain strings; nothing here parses them or checks that the start comes before the
	 * end.
	 */
	private String startTime;
	private String endTime;
	/** Kilometres from the position the request gave. */
	private double distance;
	private double latitude;
	/**
	 * The accessors keep this spelling, getLongtitude and setLongtitude, so renaming the field
	 * alone does not rename them.
	 */
	private double longtitude;
	/**
	 * Each list setter stores the caller's list itself and each getter hands back that same
	 * reference, so changes made through either show in the bean; the lists are null until set.
	 */
	private List<String> envTags;
	private List<String> expenseTags;
	private List<String> hotlyTags;
	private List<String> specialtyTags;
	private List<String> tableWine;
	private List<Photo> photos;
	private List<Daren> darenList;
	private PromotionInfo promotionInfo;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getCooking() {
		return cooking;
	}

	public void setCooking(String cooking) {
		this.cooking = cooking;
	}

	public String getSubway() {
		return subway;
	}

	public void setSubway(String subway) {
		this.subway = subway;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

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

	public List<String> getEnvTags() {
		return envTags;
	}

	public void setEnvTags(List<String> envTags) {
		this.envTags = envTags;
	}

	public List<String> getExpenseTags() {
		return expenseTags;
	}

	public void setExpenseTags(List<String> expenseTags) {
		this.expenseTags = expenseTags;
	}

	public List<String> getHotlyTags() {
		return hotlyTags;
	}

	public void setHotlyTags(List<String> hotlyTags) {
		this.hotlyTags = hotlyTags;
	}

	public List<String> getSpecialtyTags() {
		return specialtyTags;
	}

	public void setSpecialtyTags(List<String> specialtyTags) {
		this.specialtyTags = specialtyTags;
	}

	public List<String> getTableWine() {
		return tableWine;
	}

	public void setTableWine(List<String> tableWine) {
		this.tableWine = tableWine;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	public List<Daren> getDarenList() {
		return darenList;
	}

	public void setDarenList(List<Daren> darenList) {
		this.darenList = darenList;
	}

	public PromotionInfo getPromotionInfo() {
		return promotionInfo;
	}

	public void setPromotionInfo(PromotionInfo promotionInfo) {
		this.promotionInfo = promotionInfo;
	}
}

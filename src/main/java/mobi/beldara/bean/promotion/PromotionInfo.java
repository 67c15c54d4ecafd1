/*
 * Serializable holder for one shop promotion, with only getter and setter pairs. No field is
 * checked or defaulted, so any field that is never set stays null.
 */
package mobi.beldara.bean.promotion;

import java.io.Serializable;

/** A shop's promotion: its own coupon page (source "dianping") or one of ours ("9bole"). */
public class PromotionInfo implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String title;
	private String couponUrl;
	private String source;
	private String description;
	/**
	 * Start and end times are kept as the raw strings; nothing here parses or compares them.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Boxed, so it stays null when absent; unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer flashPrice;
	private String leftTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCouponUrl() {
		return couponUrl;
	}

	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public Integer getFlashPrice() {
		return flashPrice;
	}

	public void setFlashPrice(Integer flashPrice) {
		this.flashPrice = flashPrice;
	}

	public String getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}
}

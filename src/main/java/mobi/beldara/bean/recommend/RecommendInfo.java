/*
 * Serializable holder for one recommendation, with plain getters and setters only. Nothing is
 * validated, and fields that are never set stay null.
 */
package mobi.beldara.bean.recommend;

import java.io.Serializable;

/** A recommendation as the lists show it. */
public class RecommendInfo implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String title;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String pubTime;
	/**
	 * Boxed Integer: unboxing a null count into an int throws NullPointerException.
	 */
	private Integer favorNum;
	private String hasFavor;
	private String coverImg;
	private String words;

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

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public Integer getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(Integer favorNum) {
		this.favorNum = favorNum;
	}

	public String getHasFavor() {
		return hasFavor;
	}

	public void setHasFavor(String hasFavor) {
		this.hasFavor = hasFavor;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}
}

/*
 * Holds wine comments in one Serializable class that is both a paged wrapper and a single comment.
 * The wrapper has a status code, a total, page counters and a nested WineCommentInfo array. The
 * comment has ids, user name and photo, type, status, text and times. Its String set_ methods keep
 * the previous value when given ignored text.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;

public class WineCommentInfo implements Serializable {

	private static final long serialVersionUID = 3693889990237759585L;
	
	/* 状态码 */
	private String code;
	public void setCode(String code) { this.code = code; }
	public String getCode() { return code; }
	
	/* 总记录数 */
	private Integer totalNum;
	/**
	 * totalNum, page and pages are boxed, so they stay null until set, and unboxing them throws.
	 */
	public void setTotalNum(Integer totalNum) { this.totalNum = totalNum; }
	public Integer getTotalNum() { return totalNum; }
		
	/* 当前页码 */
	private Integer page;
	public void setPage(Integer page) { this.page = page; }
	public Integer getPage() { return page; }
	
	/* 总页数 */
	private Integer pages;
	public void setPages(Integer pages) { this.pages = pages; }
	public Integer getPages() { return pages; }
	
	/* 酒评论 */
	private WineCommentInfo[] wineCommentArray;
	public void setWineCommentArray(WineCommentInfo[] wineCommentArray) { this.wineCommentArray = wineCommentArray; }
	public WineCommentInfo[] getWineCommentArray() { return wineCommentArray; }
	
	private int id = 0; // 酒评论id
	public void set_id(int _id) { id = _id; }
	public int get_id() { return id; }
	
	private int userId = 0; // 用户id
	public void set_userId(int newUserId) { userId = newUserId; }
	public int get_userId() { return userId; }
	
	private String userName = ""; // 用户名
	public void set_userName(String str) { if(!str.equals("null")) userName = str; }
	public String get_userName() { return userName; }
	
	private String userPhoto = ""; // 用户照片，默认占位图不保存
	/**
	 * Both tests are exact string equality, so a variant of the placeholder address is stored.
	 * Passing null throws NullPointerException.
	 */
	public void set_userPhoto(String str) { if(!str.equals("null") && !str.equals("http://img.winestore.example/user/user-none.png")) userPhoto = str; }
	public String get_userPhoto() { return userPhoto; }
	
	private int objectId = 0; 
	public void set_objectId(int newObjectId) { objectId = newObjectId; }
	public int get_objectId() { return objectId; }
	
	private String type = ""; 
	public void set_type(String str) { if(!str.equals("null")) type = str; }
	public String get_type() { return type; }
	
	private String status = ""; // 评论状态
	public void set_status(String str) { if(!str.equals("null")) status = str; }
	public String get_status() { return status; }
	
	private String content = ""; // 评论内容
	public void set_content(String str) { if(!str.equals("null")) content = str; }
	public String get_content() { return content; }
	
	private String gmtCreate = ""; // 评论创建时间
	public void set_gmtCreate(String str) { if(!str.equals("null")) gmtCreate = str; }
	public String get_gmtCreate() { return gmtCreate; }
	
	private long gmtModify = 0; 
	/**
	 * gmtModify is a long that starts at 0, while gmtCreate is a string, so the two times need
	 * different handling when compared.
	 */
	public void set_gmtModify(long newGmtModify) { gmtModify = newGmtModify; }
	public long get_gmtModify() { return gmtModify; }
	
}

/*
 * A serializable bean used two ways: for one message, through content, time, image and entity, and
 * for a page of messages, through the list and its page numbers. It holds no logic, only fields
 * with their accessors.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;
import java.util.List;

/** A message pushed to the user; also the page that carries a list of them. */
public class MessageInfo implements Serializable {

	/**
	 * Kept fixed so that serialized copies match this class while its fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String content;
	private String gmtCreate;
	private String imgUrl;
	/** The party the message is about, or null. */
	private Integer entityId;

	/**
	 * Set on a page object only. page and pages are boxed Integers, so they stay null until they
	 * are set.
	 */
	private List<MessageInfo> messageInfoList;
	private Integer page;
	private Integer pages;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Integer getEntityId() {
		return entityId;
	}

	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	public List<MessageInfo> getMessageInfoList() {
		return messageInfoList;
	}

	public void setMessageInfoList(List<MessageInfo> messageInfoList) {
		this.messageInfoList = messageInfoList;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setPages(Integer pages) {
		this.pages = pages;
	}
}

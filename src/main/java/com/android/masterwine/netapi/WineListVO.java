/*
 * Carries one page of Wine results with its paging data: current page, page count, total count and
 * the page's offset in the whole list. Every field is a reference and stays null until set.
 */
package com.android.masterwine.netapi;

import java.io.Serializable;
import java.util.List;

public class WineListVO implements Serializable  {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored and returned as the same List, not copied.
	 */
	private List<Wine> wineList;
	
	/*
	 * 分页结果相关
	 */
	private Integer page;
	private Integer pages;
	private Integer total_cnt;
	//该页在列表中的偏移量
	private Integer offset;

	public List<Wine> getWineList() {
		return wineList;
	}

	public void setWineList(List<Wine> wineList) {
		this.wineList = wineList;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPages() {
		return pages;
	}

	public void setPages(Integer pages) {
		this.pages = pages;
	}

	public Integer getTotal_cnt() {
		return total_cnt;
	}

	public void setTotal_cnt(Integer total_cnt) {
		this.total_cnt = total_cnt;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}
	
	
}

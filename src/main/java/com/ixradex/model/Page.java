/*
 * Four plain counters describing a list answer's page. All start at 0, and nothing here checks
 * them against each other, so whoever fills them must keep them consistent.
 */
package com.ixradex.model;

/**
 * Paging information of a list answer.
 */
public class Page<T> {
	private int pageNo;
	private int pageSize;
	private int pageCount;
	private int recordCount;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
}

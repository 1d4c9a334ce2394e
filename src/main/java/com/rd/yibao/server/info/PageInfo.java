/*
 * Read-only paging state; last is its own flag, separate from the pageNo and totalPage counts.
 */
package com.rd.yibao.server.info;

/**
 * 分页信息; pageNo starts at 1.
 */
public class PageInfo {
	private int pageNo;
	private int totalPage;
	private int totalCount;
	private boolean last;

	public int getPageNo() {
		return pageNo;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isLast() {
		return last;
	}
}

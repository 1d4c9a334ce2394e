/*
 * Pairs a publicList of FundList entries with a PageInfo pager. Both are stored by reference and
 * stay null until set.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class FundListInfo {
	private List<FundList> publicList;
	private PageInfo pager;

	public PageInfo getPager() {
		return pager;
	}

	public void setPager(PageInfo pager) {
		this.pager = pager;
	}

	public List<FundList> getPublicList() {
		return publicList;
	}

	public void setPublicList(List<FundList> publicList) {
		this.publicList = publicList;
	}
}

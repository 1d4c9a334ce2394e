/*
 * Pairs PageInfo paging data with a page of FundList entries held as adjustList; both are stored
 * by reference, and unset values read null.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class PortfolioHistoryInfo {
	private PageInfo pager;
	private List<FundList> adjustList;

	public PageInfo getPager() {
		return pager;
	}

	public void setPager(PageInfo pager) {
		this.pager = pager;
	}

	public List<FundList> getAdjustList() {
		return adjustList;
	}

	public void setAdjustList(List<FundList> adjustList) {
		this.adjustList = adjustList;
	}

}

/*
 * Wraps one list of FundList entries held as publicList; it is kept by reference and reads null
 * until set.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class PortfolioFundList {
	private List<FundList> publicList;

	public List<FundList> getPublicList() {
		return publicList;
	}

	public void setPublicList(List<FundList> publicList) {
		this.publicList = publicList;
	}

}

/*
 * Pairs an updateTime string with a list of FundList entries. The list is stored by reference, and
 * updateTime is never parsed, so any text is kept as given.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class LastAdjustInfo {
	private String updateTime;
	private List<FundList> fundList;

	public List<FundList> getFundList() {
		return fundList;
	}

	public void setFundList(List<FundList> fundList) {
		this.fundList = fundList;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}

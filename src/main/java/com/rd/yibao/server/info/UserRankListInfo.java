/*
 * Wraps a single list of RankUserInfo entries, stored and returned as the same reference without
 * copying.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class UserRankListInfo {
	private List<RankUserInfo> customerList;

	public List<RankUserInfo> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<RankUserInfo> customerList) {
		this.customerList = customerList;
	}
}

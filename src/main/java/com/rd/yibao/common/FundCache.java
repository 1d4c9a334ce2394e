/*
 * Holds one process-wide fund list in a static field, which stays null until setFundList stores a
 * list.
 */
package com.rd.yibao.common;

import com.rd.yibao.server.info.FundList;

import java.util.List;

public class FundCache {

	private static List<FundList> fundList = null;

	public static List<FundList> getFundList() {
		return fundList;
	}

	public static void setFundList(List<FundList> list) {
		FundCache.fundList = list;
	}

}

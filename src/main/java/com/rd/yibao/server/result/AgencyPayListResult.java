/*
 * Pairs a success flag with an AgencyPayListInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.AgencyPayListInfo;

public class AgencyPayListResult {
	private boolean success;
	private AgencyPayListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public AgencyPayListInfo getData() {
		return data;
	}
}

/*
 * Extends BaseResponse with one AgencyPayListResult, read and written only through its plain
 * getter and setter.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.AgencyPayListResult;

public class AgencyPayListResponse extends BaseResponse {
	private AgencyPayListResult result;

	public AgencyPayListResult getResult() {
		return result;
	}

	public void setResult(AgencyPayListResult result) {
		this.result = result;
	}

}

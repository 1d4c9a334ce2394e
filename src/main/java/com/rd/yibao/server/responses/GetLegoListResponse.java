/*
 * Holds a LegoListResult beside the BaseResponse state, with no logic beyond get and set.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.LegoListResult;

public class GetLegoListResponse extends BaseResponse {
	private LegoListResult result;

	public LegoListResult getResult() {
		return result;
	}

	public void setResult(LegoListResult result) {
		this.result = result;
	}

}

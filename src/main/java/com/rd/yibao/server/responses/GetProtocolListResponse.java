/*
 * Holds a ProtocolListResult beside the BaseResponse state; it stays null until setResult assigns
 * it.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.ProtocolListResult;

public class GetProtocolListResponse extends BaseResponse {
	private ProtocolListResult result;

	public ProtocolListResult getResult() {
		return result;
	}

	public void setResult(ProtocolListResult result) {
		this.result = result;
	}

}

/*
 * Adds an AboutResult to BaseResponse; the reference passed to setResult is returned as is.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.AboutResult;

public class GetAboutResponse extends BaseResponse {
	private AboutResult result;

	public AboutResult getResult() {
		return result;
	}

	public void setResult(AboutResult result) {
		this.result = result;
	}

}

/*
 * Adds a private CommonResult to BaseResponse, set and read only through the plain accessor pair.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.CommonResult;

public class ConfirmPaymentResponse extends BaseResponse {
	private CommonResult result;

	public CommonResult getResult() {
		return result;
	}

	public void setResult(CommonResult result) {
		this.result = result;
	}

}

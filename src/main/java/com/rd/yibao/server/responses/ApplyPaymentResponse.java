/*
 * Holds an ApplyPaymentResult alongside the BaseResponse state; getResult returns the reference
 * last passed to setResult.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.ApplyPaymentResult;

public class ApplyPaymentResponse extends BaseResponse {
	private ApplyPaymentResult result;

	public ApplyPaymentResult getResult() {
		return result;
	}

	public void setResult(ApplyPaymentResult result) {
		this.result = result;
	}

}

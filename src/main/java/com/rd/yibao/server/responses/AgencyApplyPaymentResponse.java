/*
 * Pairs BaseResponse with an AgencyApplyPaymentResult, which stays null until setResult stores
 * one; no checking happens.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.AgencyApplyPaymentResult;

public class AgencyApplyPaymentResponse extends BaseResponse {
	private AgencyApplyPaymentResult result;

	public AgencyApplyPaymentResult getResult() {
		return result;
	}

	public void setResult(AgencyApplyPaymentResult result) {
		this.result = result;
	}

}

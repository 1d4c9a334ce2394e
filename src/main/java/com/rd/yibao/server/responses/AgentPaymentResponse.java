/*
 * Adds an AgentPaymentResult to BaseResponse; getResult returns whatever setResult last stored, or
 * null before that.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.AgentPaymentResult;

public class AgentPaymentResponse extends BaseResponse {
	private AgentPaymentResult result;

	public AgentPaymentResult getResult() {
		return result;
	}

	public void setResult(AgentPaymentResult result) {
		this.result = result;
	}

}

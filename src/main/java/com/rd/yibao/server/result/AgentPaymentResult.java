/*
 * Pairs a success flag with an AgentPaymentInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.AgentPaymentInfo;

public class AgentPaymentResult {
	private boolean success;
	private AgentPaymentInfo data;

	public boolean isSuccess() {
		return success;
	}

	public AgentPaymentInfo getData() {
		return data;
	}
}

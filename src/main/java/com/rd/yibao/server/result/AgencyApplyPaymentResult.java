/*
 * Pairs a success flag with OrderPayInfo data, the same shape as ApplyPaymentResult.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.OrderPayInfo;

public class AgencyApplyPaymentResult {
	private boolean success;
	private OrderPayInfo data;

	public boolean isSuccess() {
		return success;
	}

	public OrderPayInfo getData() {
		return data;
	}
}

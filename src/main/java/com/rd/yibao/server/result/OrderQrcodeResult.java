/*
 * Pairs a success flag with an OrderQrcodeInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.OrderQrcodeInfo;

public class OrderQrcodeResult {
	private boolean success;
	private OrderQrcodeInfo data;

	public boolean isSuccess() {
		return success;
	}

	public OrderQrcodeInfo getData() {
		return data;
	}
}

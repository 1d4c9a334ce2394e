/*
 * Pairs a success flag with a ProtocolListInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.ProtocolListInfo;

public class ProtocolListResult {
	private boolean success;
	private ProtocolListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public ProtocolListInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a plain String data payload.
 */
package com.rd.yibao.server.result;

public class AboutResult {
	private boolean success;
	private String data;

	public boolean isSuccess() {
		return success;
	}

	public String getData() {
		return data;
	}
}

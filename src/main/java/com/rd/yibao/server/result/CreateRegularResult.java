/*
 * Pairs a success flag with a CreateRegularInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.CreateRegularInfo;

public class CreateRegularResult {
	private boolean success;
	private CreateRegularInfo data;

	public boolean isSuccess() {
		return success;
	}

	public CreateRegularInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a QrcodeInfo data payload; it has getters only.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.QrcodeInfo;

public class QrcodeResult {
	private boolean success;
	private QrcodeInfo data;

	public boolean isSuccess() {
		return success;
	}

	public QrcodeInfo getData() {
		return data;
	}
}

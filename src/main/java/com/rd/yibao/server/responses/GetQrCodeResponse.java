/*
 * Wraps a QrcodeResult on BaseResponse; getResult returns the reference that setResult last
 * stored.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.QrcodeResult;

public class GetQrCodeResponse extends BaseResponse {
	private QrcodeResult result;

	public QrcodeResult getResult() {
		return result;
	}

	public void setResult(QrcodeResult result) {
		this.result = result;
	}

}

/*
 * Adds an UploadImageResult result to the success and error fields it inherits.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.UploadImageResult;

public class UploadImageResponse extends BaseResponse {
	private UploadImageResult result;

	public UploadImageResult getResult() {
		return result;
	}
}

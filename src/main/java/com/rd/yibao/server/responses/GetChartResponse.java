/*
 * Wraps a ChartResult on BaseResponse; the field holds whatever setResult last assigned, or else
 * null.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.ChartResult;

public class GetChartResponse extends BaseResponse {
	private ChartResult result;

	public ChartResult getResult() {
		return result;
	}

	public void setResult(ChartResult result) {
		this.result = result;
	}

}

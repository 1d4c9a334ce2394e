/*
 * Pairs a success flag with a GetChartInfo data payload; it has getters only.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.GetChartInfo;

public class ChartResult {
	private boolean success;
	private GetChartInfo data;

	public boolean isSuccess() {
		return success;
	}

	public GetChartInfo getData() {
		return data;
	}
}

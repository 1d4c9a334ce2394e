/*
 * Carries a scheme number and an int timeInterval with no user number. Unlike the fund chart param
 * it defines no interval constants, and an unset interval is 0.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetPortfolioChartParam extends BaseParam {
	private String schemeNo;
	private int timeInterval;

	public GetPortfolioChartParam(Context context) {
		super(context);
	}

	public String getSchemeNo() {
		return schemeNo;
	}

	public void setSchemeNo(String schemeNo) {
		this.schemeNo = schemeNo;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
}

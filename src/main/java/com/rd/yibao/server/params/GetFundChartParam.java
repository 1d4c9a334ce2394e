/*
 * Carries a fund code and an int timeInterval, with no user number because it extends BaseParam.
 * The class defines ZERO, THREE, SIX and TWELFTH as 0, 3, 6 and 12. setTimeInterval accepts any
 * int, however, and an interval never set stays 0.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetFundChartParam extends BaseParam {
	public static final int ZERO = 0;
	public static final int THREE = 3;
	public static final int SIX = 6;
	public static final int TWELFTH = 12;

	private String fundCode;
	private int timeInterval;

	public GetFundChartParam(Context context) {
		super(context);
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}
}

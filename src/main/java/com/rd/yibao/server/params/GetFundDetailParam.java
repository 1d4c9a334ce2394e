/*
 * Carries a fund code with the inherited user number. Unlike GetFundChartParam, it extends
 * AuthBaseParam.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetFundDetailParam extends AuthBaseParam {
	private String fundCode;

	public GetFundDetailParam(Context context) {
		super(context);
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
}

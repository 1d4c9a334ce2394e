/*
 * Carries one fund code plus the inherited user number. fundCode stays null until setFundCode is
 * called.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class FollowFundParam extends AuthBaseParam {
	private String fundCode;

	public FollowFundParam(Context context) {
		super(context);
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
}

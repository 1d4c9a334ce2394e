/*
 * Carries one scheme number plus the inherited user number. schemeNo stays null until setSchemeNo
 * is called.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class FollowPortfolioParam extends AuthBaseParam {
	private String schemeNo;

	public FollowPortfolioParam(Context context) {
		super(context);
	}

	public String getSchemeNo() {
		return schemeNo;
	}

	public void setSchemeNo(String schemeNo) {
		this.schemeNo = schemeNo;
	}
}

/*
 * Carries one scheme number beside the user number copied from UserConfig when the object is
 * built.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetPortfolioHistoryParam extends AuthBaseParam {
	private String schemeNo;

	public GetPortfolioHistoryParam(Context context) {
		super(context);
	}

	public String getSchemeNo() {
		return schemeNo;
	}

	public void setSchemeNo(String schemeNo) {
		this.schemeNo = schemeNo;
	}
}

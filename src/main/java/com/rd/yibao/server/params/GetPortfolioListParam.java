/*
 * Carries an int page number, which is 0 until set. It extends BaseParam, so no user number is
 * included.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetPortfolioListParam extends BaseParam {
	private int pageNo;

	public GetPortfolioListParam(Context context) {
		super(context);
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}

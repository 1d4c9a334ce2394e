/*
 * Carries a page number held as a String. No user number is included because it extends BaseParam.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetFundListParam extends BaseParam {
	private String pageNo;

	public GetFundListParam(Context context) {
		super(context);
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
}

/*
 * Request fields that hold a page number as text; this class extends BaseParam, not AuthBaseParam.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetLegoListParam extends BaseParam {
	private String pageNo;

	public GetLegoListParam(Context context) {
		super(context);
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
}

/*
 * Carries one legoNo string. It extends BaseParam, so no user number is included.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetLegoSpecialParam extends BaseParam {
	private String legoNo;

	public GetLegoSpecialParam(Context context) {
		super(context);
	}

	public String getLegoNo() {
		return legoNo;
	}

	public void setLegoNo(String legoNo) {
		this.legoNo = legoNo;
	}
}

/*
 * Carries one apply number next to the inherited user number. The field stays null until
 * setApplyNo runs.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetOrderQrcodeParam extends AuthBaseParam {
	private String applyNo;

	public GetOrderQrcodeParam(Context context) {
		super(context);
	}

	public String getApplyNo() {
		return applyNo;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}
}

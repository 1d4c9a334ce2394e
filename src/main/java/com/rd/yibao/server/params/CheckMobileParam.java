/*
 * Carries one mobile number. It extends BaseParam rather than AuthBaseParam, so no user number is
 * attached.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class CheckMobileParam extends BaseParam {
	private String mobileNo;
	
	public CheckMobileParam(Context context) {
		super(context);
	}
	
	public String getMobileNo() {
		return mobileNo;
	}
	
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
}

/*
 * Verification-code login request on the plain BaseParam, carrying mobile number and code.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class FastLoginParam extends BaseParam {
	private String mobileNo;
	private String verifyCode;

	public FastLoginParam(Context context) {
		super(context);
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}

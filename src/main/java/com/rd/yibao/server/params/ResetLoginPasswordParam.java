/*
 * Fields for resetting the login password: mobile number, SMS code and new password. It extends
 * BaseParam, like the login and register params.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class ResetLoginPasswordParam extends BaseParam {
	private String mobileNo;
	private String smsCode;
	private String password;

	public ResetLoginPasswordParam(Context context) {
		super(context);
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

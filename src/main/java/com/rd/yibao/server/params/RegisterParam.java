/*
 * Registration fields: mobile number, password and SMS code, each stored as given. This class
 * extends BaseParam, so it needs no logged-in state.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class RegisterParam extends BaseParam {
	private String mobileNo;
	private String password;
	private String smsCode;

	public RegisterParam(Context context) {
		super(context);
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
}

/*
 * Login request fields: a mobile number and a password, each stored as given, with no checks in
 * this class.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class LoginParam extends BaseParam {
	private String mobileNo;
	private String password;

	public LoginParam(Context context) {
		super(context);
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

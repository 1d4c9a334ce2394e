/*
 * Request fields that pair a mobile number with a code type string; both stay null until their
 * setters run.
 */
package com.rd.yibao.server.params;

import android.content.Context;

/**
 * type: REG, LOGIN, FORGET_LOGIN_PWD or CHANGE_TRANS_PWD.
 */
public class GetSmsCodeParam extends BaseParam {
	private String mobileNo;
	private String type;

	public GetSmsCodeParam(Context context) {
		super(context);
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setType(String type) {
		this.type = type;
	}
}

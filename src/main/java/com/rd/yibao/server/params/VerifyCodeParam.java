/*
 * Fields for checking an SMS code: mobile number, code and type text. The type values listed
 * differ from GetSmsCodeParam's list.
 */
package com.rd.yibao.server.params;

import android.content.Context;

/**
 * type: FORGET_LOGIN_PWD, CHANGE_TRANS_PWD or RESET_TRANS_PWD.
 */
public class VerifyCodeParam extends BaseParam {
	private String mobileNo;
	private String code;
	private String type;

	public VerifyCodeParam(Context context) {
		super(context);
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setType(String type) {
		this.type = type;
	}
}

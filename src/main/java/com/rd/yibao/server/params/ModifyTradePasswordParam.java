/*
 * Fields for changing the trade password: mobile number, SMS code, new password and old password,
 * each stored as given. This class extends AuthBaseParam, whereas the login and register params
 * extend BaseParam.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class ModifyTradePasswordParam extends AuthBaseParam {
	private String mobileNo;
	private String code;
	private String tradePassword;
	private String oldTradePassword;

	public ModifyTradePasswordParam(Context context) {
		super(context);
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}

	public void setOldTradePassword(String oldTradePassword) {
		this.oldTradePassword = oldTradePassword;
	}
}

/*
 * Carries the mobile number, SMS code and new trade password for a reset request on AuthBaseParam.
 * None of them is checked or defaulted, so unset values stay null.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class ResetTradePasswordModifyParam extends AuthBaseParam {
	/**
	 * The number is stored exactly as given; no format check happens here.
	 */
	private String mobileNo;
	private String smsCode;
	private String tradePassword;

	public ResetTradePasswordModifyParam(Context context) {
		super(context);
	}

	/**
	 * 短信验证码
	 */
	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	/**
	 * 交易密码
	 */
	public String getTradePassword() {
		return tradePassword;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

}

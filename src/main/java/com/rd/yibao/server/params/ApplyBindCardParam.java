/*
 * Request body for applying to bind a bank card. It carries mobile, card number, bank code, ID
 * card number, real name and a type, each set through its own setter on top of AuthBaseParam;
 * fields left unset stay null.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class ApplyBindCardParam extends AuthBaseParam {
	private String mobileNo;
	private String bankCardNo;
	private String bankCode;
	private String idCardNo;
	private String realName;
	private String type;

	public ApplyBindCardParam(Context context) {
		super(context);
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setType(String type) {
		this.type = type;
	}
}

/*
 * Holds the order transaction number and trade password for revoking a fund order. The constructor
 * only forwards the Context to AuthBaseParam.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class RevokeFundParam extends AuthBaseParam {
	private String allotNo;
	private String tradePassword;

	public RevokeFundParam(Context context) {
		super(context);
	}

	/**
	 * 订单交易号
	 */
	public String getAllotNo() {
		return allotNo;
	}

	public void setAllotNo(String allotNo) {
		this.allotNo = allotNo;
	}

	public String getTradePassword() {
		return tradePassword;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}

}

/*
 * Carries one trade password string for a verification request; the Context is only passed to the
 * AuthBaseParam constructor.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class VerifyTradePasswordParam extends AuthBaseParam {
	private String tradePassword;
	public VerifyTradePasswordParam(Context context) {
		super(context);
	}
	public String getTradePassword() {
		return tradePassword;
	}
	
	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}
}

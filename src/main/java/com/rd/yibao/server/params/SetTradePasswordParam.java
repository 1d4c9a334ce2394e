/*
 * Wraps a single trade password for an AuthBaseParam request; it stays null until setTradePassword
 * is called.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class SetTradePasswordParam extends AuthBaseParam {
	private String tradePassword;

	public SetTradePasswordParam(Context context) {
		super(context);
	}

	public String getTradePassword() {
		return tradePassword;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}

}

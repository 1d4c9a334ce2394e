/*
 * Request for setting up a regular plan: amount, day, type, period, product number and type, and
 * the trade password, each a string set by its own setter.
 */
package com.rd.yibao.server.params;

import android.content.Context;

/**
 * fixAmount in fen.
 */
public class CreateRegularParam extends AuthBaseParam {
	/**
	 * A string of fen: 100 yuan is sent as "10000".
	 */
	private String fixAmount;
	private String fixDay;
	private String fixType;
	private String period;
	private String productNo;
	private String productType;
	private String tradePassword;

	public CreateRegularParam(Context context) {
		super(context);
	}

	public void setFixAmount(String fixAmount) {
		this.fixAmount = fixAmount;
	}

	public void setFixDay(String fixDay) {
		this.fixDay = fixDay;
	}

	public void setFixType(String fixType) {
		this.fixType = fixType;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	/**
	 * Takes the value as given; no encryption happens here.
	 */
	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}
}

/*
 * Request fields that name one product by number and int type; both are set through setters after
 * construction.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetHoldChartParam extends AuthBaseParam {
	private String productNo;
	/**
	 * Like the holding-detail param, this is an int and reads 0 (TYPE_DEFAULT) until set.
	 */
	private int productType;

	public GetHoldChartParam(Context context) {
		super(context);
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}
}

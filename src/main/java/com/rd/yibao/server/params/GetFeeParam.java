/*
 * Holds the fields of a fee request. A caller builds it with a Context and then fills the amount,
 * product number and type through the setters; this class has no getters.
 */
package com.rd.yibao.server.params;

import android.content.Context;

/**
 * amount in fen; productType "1" fund, "2" portfolio (the TYPE_ values as text).
 */
public class GetFeeParam extends AuthBaseParam {
	/** 未指定产品类型 */
	public static final int TYPE_DEFAULT = 0;
	/** 基金 */
	public static final int TYPE_FUND = 1;
	/** 组合 */
	public static final int TYPE_PORTFOLIO = 2;

	private String amount;
	private String productNo;
	/**
	 * Unlike the int TYPE_ constants above, this field is text, so a caller converts the value:
	 * TYPE_FUND 1 is sent as "1".
	 */
	private String productType;

	public GetFeeParam(Context context) {
		super(context);
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}
}

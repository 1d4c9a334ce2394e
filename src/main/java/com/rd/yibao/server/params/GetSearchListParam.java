/*
 * Search request fields: a keyword and an optional product type as text, each set through its
 * setter after construction.
 */
package com.rd.yibao.server.params;

import android.content.Context;

/**
 * productType left null searches funds and portfolios.
 */
public class GetSearchListParam extends BaseParam {
	private String keyWord;
	/**
	 * Stays null unless setProductType is called.
	 */
	private String productType;

	public GetSearchListParam(Context context) {
		super(context);
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}
}

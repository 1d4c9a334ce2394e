/*
 * Pairs a success flag with a ProductIntroInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.ProductIntroInfo;

public class ProductIntroResult {
	private boolean success;
	private ProductIntroInfo data;

	public boolean isSuccess() {
		return success;
	}

	public ProductIntroInfo getData() {
		return data;
	}
}

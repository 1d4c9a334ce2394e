/*
 * Pairs BaseResponse with a BillListResult; getResult returns null until setResult has stored one.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.BillListResult;

public class GetBillListResponse extends BaseResponse {
	private BillListResult result;

	public BillListResult getResult() {
		return result;
	}

	public void setResult(BillListResult result) {
		this.result = result;
	}

}

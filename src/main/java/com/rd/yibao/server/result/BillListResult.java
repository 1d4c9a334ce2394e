/*
 * Pairs a success flag with a List of OrderInfo; when unset the list is null rather than empty.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.OrderInfo;
import java.util.List;

public class BillListResult {
	private boolean success;
	private List<OrderInfo> data;

	public boolean isSuccess() {
		return success;
	}

	public List<OrderInfo> getData() {
		return data;
	}
}

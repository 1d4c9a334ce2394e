/*
 * Read-only; investRiskTolerance is an int carried alongside the close result.
 */
package com.rd.yibao.server.info;

/**
 * Sent by a web page when it closes; result 1 = done.
 */
public class CloseInfo {
	private int result;
	private int investRiskTolerance;

	public int getResult() {
		return result;
	}

	public int getInvestRiskTolerance() {
		return investRiskTolerance;
	}
}

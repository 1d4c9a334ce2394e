/*
 * Holds a set of account totals: amount, freezeAmount, fund, scheme, solid, lastDayEarnings, rank
 * and totalAmount. Each is kept as a String, so the class does no arithmetic and passes the text
 * through as given.
 */
package com.rd.yibao.server.info;

public class AssetInfo {

	/**
	 * Because the amounts are strings, nothing here checks totalAmount against the other fields.
	 * Any number parsing has to happen in the caller.
	 */
	private String amount;

	private String freezeAmount;

	private String fund;

	private String scheme;

	private String solid;

	private String lastDayEarnings;

	/**
	 * rank is a String like the money fields, so ranks must be parsed before they are compared; as
	 * text, "10" sorts before "9".
	 */
	private String rank;

	private String totalAmount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFreezeAmount() {
		return freezeAmount;
	}

	public void setFreezeAmount(String freezeAmount) {
		this.freezeAmount = freezeAmount;
	}

	public String getFund() {
		return fund;
	}

	public void setFund(String fund) {
		this.fund = fund;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getSolid() {
		return solid;
	}

	public void setSolid(String solid) {
		this.solid = solid;
	}

	public String getLastDayEarnings() {
		return lastDayEarnings;
	}

	public void setLastDayEarnings(String lastDayEarnings) {
		this.lastDayEarnings = lastDayEarnings;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

}

/*
 * Describes payment for one order: order and account numbers, amount and frozen amount, the
 * hasAgencyPeople flag, and a list of SubAccountInfo entries.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class OrderPayInfo {
	private String accountNo;
	/**
	 * The amount and frozen amount are strings, so no arithmetic or comparison between them
	 * happens in this class.
	 */
	private String amount;
	private String freezeAmount;
	/**
	 * This defaults to false when unset; its bean getter is isHasAgencyPeople.
	 */
	private boolean hasAgencyPeople;
	private String orderNo;
	/**
	 * The sub-account list is stored and returned by reference and reads null until set.
	 */
	private List<SubAccountInfo> subAccount;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public List<SubAccountInfo> getSubAccount() {
		return subAccount;
	}

	public void setSubAccount(List<SubAccountInfo> subAccount) {
		this.subAccount = subAccount;
	}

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

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public boolean isHasAgencyPeople() {
		return hasAgencyPeople;
	}

	public void setHasAgencyPeople(boolean hasAgencyPeople) {
		this.hasAgencyPeople = hasAgencyPeople;
	}

}

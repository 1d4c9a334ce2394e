/*
 * Bank card data with plain accessors for card number, bank code and name, the card's mobile
 * number and two limits.
 */
package com.rd.yibao.server.info;

import java.io.Serializable;

/**
 * Bank card; limits in fen. Serializable because it travels in an Intent extra.
 */
public class CardInfo implements Serializable {
	private String bankCardNo;
	private String bankCode;
	private String bankName;
	private String mobileNo;
	/**
	 * Per-transaction limit; a long, so fen values past the int maximum of 2147483647 are kept.
	 */
	private long perLimit;
	/**
	 * Daily limit, in the same unit as perLimit.
	 */
	private long dayLimit;

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public long getPerLimit() {
		return perLimit;
	}

	public void setPerLimit(long perLimit) {
		this.perLimit = perLimit;
	}

	public long getDayLimit() {
		return dayLimit;
	}

	public void setDayLimit(long dayLimit) {
		this.dayLimit = dayLimit;
	}

	/**
	 * Clears the strings to null and both limits to 0.
	 */
	public void reset() {
		bankCardNo = null;
		bankCode = null;
		bankName = null;
		mobileNo = null;
		perLimit = 0;
		dayLimit = 0;
	}
}

/*
 * Bundles order number, trade password, trade type, an agency-pay string, an agency flag and a
 * PaymentInfo detail alongside the inherited user number. Each is set on its own through a setter.
 * None is validated or derived from another here.
 */
package com.rd.yibao.server.params;

import android.content.Context;

import com.rd.yibao.server.info.PaymentInfo;

public class ConfirmPaymentParam extends AuthBaseParam {
	private String orderNo;
	private String tradePassword;
	private String tradeType;
	private String agencyPay;
	/**
	 * A boolean in this class, read through isAgencyUserNo and false until set.
	 */
	private boolean agencyUserNo;
	/**
	 * Stored by reference, so later changes to the same PaymentInfo object show through
	 * getPayDetail.
	 */
	private PaymentInfo payDetail;

	public ConfirmPaymentParam(Context context) {
		super(context);
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTradePassword() {
		return tradePassword;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getAgencyPay() {
		return agencyPay;
	}

	public void setAgencyPay(String agencyPay) {
		this.agencyPay = agencyPay;
	}

	public boolean isAgencyUserNo() {
		return agencyUserNo;
	}

	public void setAgencyUserNo(boolean agencyUserNo) {
		this.agencyUserNo = agencyUserNo;
	}

	public PaymentInfo getPayDetail() {
		return payDetail;
	}

	public void setPayDetail(PaymentInfo payDetail) {
		this.payDetail = payDetail;
	}
}

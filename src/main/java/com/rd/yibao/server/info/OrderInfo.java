/*
 * Carries one order's number, user number, creation time, amount, transaction type and its
 * description, plus an optional linked AgentOrderInfo.
 */
package com.rd.yibao.server.info;

public class OrderInfo {
	/**
	 * This stays null unless set, so a reader gets null for orders with no linked AgentOrderInfo.
	 */
	private AgentOrderInfo agencyPayOrder;
	/**
	 * The creation time is text, so no date parsing or format check happens here.
	 */
	private String createDt;
	/**
	 * This is a long, unlike the string amounts in OrderPayInfo. An unset amount reads 0 and
	 * cannot be told apart from a real zero.
	 */
	private long orderAmount;
	private String orderNo;
	private String tradeTypeDesc; // 交易类型描述

	private String transType;

	private String userNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCreateDt() {
		return createDt;
	}

	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}

	public long getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(long orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getTradeTypeDesc() {
		return tradeTypeDesc;
	}

	public void setTradeTypeDesc(String tradeTypeDesc) {
		this.tradeTypeDesc = tradeTypeDesc;
	}

	public AgentOrderInfo getAgencyPayOrder() {
		return agencyPayOrder;
	}

	public void setAgencyPayOrder(AgentOrderInfo agencyPayOrder) {
		this.agencyPayOrder = agencyPayOrder;
	}

}

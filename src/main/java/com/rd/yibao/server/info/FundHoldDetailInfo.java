/*
 * Describes the holding of one product: current asset, earnings, shares, waitConfirm, product
 * identity and type, and whether buying, selling or fixing is allowed, with a reason string for
 * each. The class only stores values. For example, canBuy and canNotBuyReason are set
 * independently, so nothing here keeps them consistent. Amounts and shares are strings, and
 * productVersion is an int that reads 0 until set.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class FundHoldDetailInfo {

	private String currentAsset;

	private String dayEarnings;

	private String dayEarningsRate;

	private String hqDt;

	private String investAmount;

	private String productName;

	private String productNo;

	/**
	 * productType is a String here, while HoldInfo and HistoryInfo keep it as an int. Copying
	 * between them needs a conversion, for example "1" to 1 with Integer.parseInt.
	 */
	private String productType;

	private String productTypeDesc;

	/**
	 * Because this is an int, 0 means either that it was never set or that the version really is
	 * 0; the class cannot tell the two apart.
	 */
	private int productVersion;

	private String totalEarnings;

	/**
	 * totalShare, enableShare and minRedeemShare are all text. A caller checking a redeem request
	 * against them must parse each value, for example "100.00" against a minimum of "10.00".
	 */
	private String totalShare;

	private String waitConfirm;

	private String wanNav;

	private String enableShare;
	
	private String minRedeemShare;

	private String historyStatus;

	/**
	 * canBuy, canFix and canSell default to false, so a holding built without calling their
	 * setters reports that no action is allowed.
	 */
	private boolean canBuy;

	private boolean canFix;

	private boolean canSell;

	private List<String> productTags;

	/**
	 * Unlike the other flags, hasFixHistory is a Boolean object, so it can be null as well as true
	 * or false. Unboxing a null value into a boolean throws NullPointerException.
	 */
	private Boolean hasFixHistory;

	private String minAmount;

	private boolean monetaryFund;

	private String tips;

	/**
	 * Each canNot...Reason string is stored apart from its matching can flag. Nothing here clears
	 * a reason when its flag is true.
	 */
	private String canNotBuyReason;

	private String canNotSellReason;

	private String canNotFixReason;

	private boolean hasEarningsDetail;

	public boolean isHasEarningsDetail() {
		return hasEarningsDetail;
	}

	public void setHasEarningsDetail(boolean hasEarningsDetail) {
		this.hasEarningsDetail = hasEarningsDetail;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getCanNotBuyReason() {
		return canNotBuyReason;
	}

	public void setCanNotBuyReason(String canNotBuyReason) {
		this.canNotBuyReason = canNotBuyReason;
	}

	public String getCanNotSellReason() {
		return canNotSellReason;
	}

	public void setCanNotSellReason(String canNotSellReason) {
		this.canNotSellReason = canNotSellReason;
	}

	public String getCanNotFixReason() {
		return canNotFixReason;
	}

	public void setCanNotFixReason(String canNotFixReason) {
		this.canNotFixReason = canNotFixReason;
	}

	public boolean isMonetaryFund() {
		return monetaryFund;
	}

	public void setMonetaryFund(boolean monetaryFund) {
		this.monetaryFund = monetaryFund;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	/**
	 * Because the field is a Boolean, the getter uses the get prefix rather than is, and it
	 * returns the object, which may be null.
	 */
	public Boolean getHasFixHistory() {
		return hasFixHistory;
	}

	public void setHasFixHistory(Boolean hasFixHistory) {
		this.hasFixHistory = hasFixHistory;
	}

	public boolean isCanBuy() {
		return canBuy;
	}

	public void setCanBuy(boolean canBuy) {
		this.canBuy = canBuy;
	}

	public boolean isCanFix() {
		return canFix;
	}

	public void setCanFix(boolean canFix) {
		this.canFix = canFix;
	}

	public boolean isCanSell() {
		return canSell;
	}

	public void setCanSell(boolean canSell) {
		this.canSell = canSell;
	}

	public String getCurrentAsset() {
		return currentAsset;
	}

	public void setCurrentAsset(String currentAsset) {
		this.currentAsset = currentAsset;
	}

	public String getDayEarnings() {
		return dayEarnings;
	}

	public void setDayEarnings(String dayEarnings) {
		this.dayEarnings = dayEarnings;
	}

	public String getDayEarningsRate() {
		return dayEarningsRate;
	}

	public void setDayEarningsRate(String dayEarningsRate) {
		this.dayEarningsRate = dayEarningsRate;
	}

	public String getHqDt() {
		return hqDt;
	}

	public void setHqDt(String hqDt) {
		this.hqDt = hqDt;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductTypeDesc() {
		return productTypeDesc;
	}

	public void setProductTypeDesc(String productTypeDesc) {
		this.productTypeDesc = productTypeDesc;
	}

	public int getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(int productVersion) {
		this.productVersion = productVersion;
	}

	public List<String> getProductTags() {
		return productTags;
	}

	public void setProductTags(List<String> productTags) {
		this.productTags = productTags;
	}

	public String getTotalEarnings() {
		return totalEarnings;
	}

	public void setTotalEarnings(String totalEarnings) {
		this.totalEarnings = totalEarnings;
	}

	public String getTotalShare() {
		return totalShare;
	}

	public void setTotalShare(String totalShare) {
		this.totalShare = totalShare;
	}

	public String getWaitConfirm() {
		return waitConfirm;
	}

	public void setWaitConfirm(String waitConfirm) {
		this.waitConfirm = waitConfirm;
	}

	public String getWanNav() {
		return wanNav;
	}

	public void setWanNav(String wanNav) {
		this.wanNav = wanNav;
	}

	public String getEnableShare() {
		return enableShare;
	}

	public void setEnableShare(String enableShare) {
		this.enableShare = enableShare;
	}

	public String getMinRedeemShare() {
		return minRedeemShare;
	}

	public void setMinRedeemShare(String minRedeemShare) {
		this.minRedeemShare = minRedeemShare;
	}

	public String getHistoryStatus() {
		return historyStatus;
	}

	public void setHistoryStatus(String historyStatus) {
		this.historyStatus = historyStatus;
	}
}

/*
 * Gathers what is shown for one fund: its code and name, several yield strings, tags, a nested
 * DigestInfo, intro image settings and a set of boolean flags. Each value is set separately and
 * none depends on another inside the class, so a caller must set every field it needs. Booleans
 * default to false and object fields to null.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class FundDetailInfo {
	private String fundCode;
	/**
	 * yearYield, twoYearYield, threeYearYield, allYearYield and dayYield are all strings, so
	 * ordering them as numbers needs parsing. As text, "9.5" sorts after "12.0".
	 */
	private String yearYield;
	private String warning;

	private String allYearYield;

	/**
	 * This is a boolean, so an instance that was never set reports false. CommonInfo keeps its own
	 * attention as an int.
	 */
	private boolean attention;

	private String dayYield;

	private String detailUrl;

	/**
	 * The digest is stored by reference, so changes made to that DigestInfo after setDigest are
	 * seen through getDigest. It is null until set.
	 */
	private DigestInfo digest;

	private String fundName;

	/**
	 * fundTags keeps the caller's list object, and getFundTags returns that same list rather than
	 * a copy.
	 */
	private List<String> fundTags;

	private String hqDate;

	private boolean introConfig;

	/**
	 * The intro image height and width are strings. Working out an aspect ratio, for example 300
	 * and 150 giving 2, needs both to be parsed first.
	 */
	private String introImageHeight;

	private String introImageUrl;

	private String introImageWidth;

	private boolean introMore;

	/**
	 * minAmount is text, so comparing an entered amount against it needs parsing. This class makes
	 * no such check.
	 */
	private String minAmount;

	private boolean monetaryFund;

	private boolean newFund;

	private String productContent;

	private boolean purchaseStatus;

	private String threeYearYield;

	private String twoYearYield;

	private String unitNv;

	public String getAllYearYield() {
		return allYearYield;
	}

	public void setAllYearYield(String allYearYield) {
		this.allYearYield = allYearYield;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}

	public String getDayYield() {
		return dayYield;
	}

	public void setDayYield(String dayYield) {
		this.dayYield = dayYield;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public DigestInfo getDigest() {
		return digest;
	}

	public void setDigest(DigestInfo digest) {
		this.digest = digest;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public List<String> getFundTags() {
		return fundTags;
	}

	public void setFundTags(List<String> fundTags) {
		this.fundTags = fundTags;
	}

	public String getHqDate() {
		return hqDate;
	}

	public void setHqDate(String hqDate) {
		this.hqDate = hqDate;
	}

	public boolean isIntroConfig() {
		return introConfig;
	}

	public void setIntroConfig(boolean introConfig) {
		this.introConfig = introConfig;
	}

	public String getIntroImageHeight() {
		return introImageHeight;
	}

	public void setIntroImageHeight(String introImageHeight) {
		this.introImageHeight = introImageHeight;
	}

	public String getIntroImageUrl() {
		return introImageUrl;
	}

	public void setIntroImageUrl(String introImageUrl) {
		this.introImageUrl = introImageUrl;
	}

	public String getIntroImageWidth() {
		return introImageWidth;
	}

	public void setIntroImageWidth(String introImageWidth) {
		this.introImageWidth = introImageWidth;
	}

	public boolean isIntroMore() {
		return introMore;
	}

	public void setIntroMore(boolean introMore) {
		this.introMore = introMore;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public boolean isMonetaryFund() {
		return monetaryFund;
	}

	public void setMonetaryFund(boolean monetaryFund) {
		this.monetaryFund = monetaryFund;
	}

	public boolean isNewFund() {
		return newFund;
	}

	public void setNewFund(boolean newFund) {
		this.newFund = newFund;
	}

	public String getProductContent() {
		return productContent;
	}

	public void setProductContent(String productContent) {
		this.productContent = productContent;
	}

	public boolean isPurchaseStatus() {
		return purchaseStatus;
	}

	public void setPurchaseStatus(boolean purchaseStatus) {
		this.purchaseStatus = purchaseStatus;
	}

	public String getThreeYearYield() {
		return threeYearYield;
	}

	public void setThreeYearYield(String threeYearYield) {
		this.threeYearYield = threeYearYield;
	}

	public String getTwoYearYield() {
		return twoYearYield;
	}

	public void setTwoYearYield(String twoYearYield) {
		this.twoYearYield = twoYearYield;
	}

	public String getUnitNv() {
		return unitNv;
	}

	public void setUnitNv(String unitNv) {
		this.unitNv = unitNv;
	}

	public String getYearYield() {
		return yearYield;
	}

	public void setYearYield(String yearYield) {
		this.yearYield = yearYield;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

}

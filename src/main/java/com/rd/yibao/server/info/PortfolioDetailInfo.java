/*
 * Describes one portfolio, whose fields use the scheme prefix, for detail display. It holds
 * creator profile fields, description, tags, version, minimum amount, several earnings and yield
 * figures, an intro image with its flags, the held funds and the last adjustment. Unset booleans
 * read false, ints read 0 and references read null. Every member is a getter and setter pair that
 * stores values unchanged.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class PortfolioDetailInfo {
	/**
	 * This is read through getAdjustable rather than an is-prefixed getter like the other
	 * booleans; JavaBeans accepts both forms for a boolean property.
	 */
	private boolean adjustable;
	/**
	 * This defaults to false, so a detail that never had it set reads as not flagged.
	 */
	private boolean attention;
	private String creatorHeadImageUrl; // 发布人头像地址
	private String creatorNickname; // 发布人昵称
	private String creatorUserNo; // 发布人编号

	/**
	 * The detail URL is plain text and is not validated or resolved here.
	 */
	private String detailUrl;

	/**
	 * The fund list is kept by reference, so changes through the getter alter this detail, and an
	 * unset list reads null.
	 */
	private List<FundList> fundList;
	/**
	 * introConfig and introMore are independent flags, and nothing ties either one to whether the
	 * intro image fields are set.
	 */
	private boolean introConfig;
	/**
	 * The intro image height and width are text, so a value like "300" is never parsed or checked
	 * against the URL's image.
	 */
	private String introImageHeight;
	private String introImageUrl;
	private String introImageWidth;
	private boolean introMore;
	/**
	 * This stays null until set, so a portfolio with no recorded adjustment returns null here.
	 */
	private LastAdjustInfo lastAdjust;

	/**
	 * The minimum amount is a string, so no numeric comparison against order amounts happens in
	 * this class.
	 */
	private String minAmount; // 最小投资额

	/**
	 * This reads false when unset, the same as an explicit false.
	 */
	private boolean openStatus;

	private String productContent;
	private String schemeDesc; // 组合描述
	private String schemeName; // 组合名称
	private String schemeNo; // 组合编号
	/**
	 * The tag list is stored and returned by reference.
	 */
	private List<String> schemeTags;
	/**
	 * The version defaults to 0 and is never incremented here.
	 */
	private int schemeVersion; // 组合版本号
	/**
	 * All earnings rates are strings, so "5.23" and "5.23%" are both stored exactly as given with
	 * no formatting applied.
	 */
	private String todayEarningsRate;
	private String totalEarningsRate; // 组合最新成立收益

	/**
	 * The work-day count is an int that defaults to 0, and nothing here checks its range.
	 */
	private int workDays;

	private String yearEarningsRate; // 组合最新年化收益率
	/**
	 * The four yield fields are independent strings, and none is computed from another or from the
	 * earnings rates above.
	 */
	private String yieldAllYear;

	private String yieldThreeYear; // 组合三年收益率

	private String yieldTwoYear; // 组合两年收益率

	private String yieldYear; // 组合一年收益率

	public boolean getAdjustable() {
		return adjustable;
	}

	public void setAdjustable(boolean adjustable) {
		this.adjustable = adjustable;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}

	public String getCreatorHeadImageUrl() {
		return creatorHeadImageUrl;
	}

	public void setCreatorHeadImageUrl(String creatorHeadImageUrl) {
		this.creatorHeadImageUrl = creatorHeadImageUrl;
	}

	public String getCreatorNickname() {
		return creatorNickname;
	}

	public void setCreatorNickname(String creatorNickname) {
		this.creatorNickname = creatorNickname;
	}

	public String getCreatorUserNo() {
		return creatorUserNo;
	}

	public void setCreatorUserNo(String creatorUserNo) {
		this.creatorUserNo = creatorUserNo;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public List<FundList> getFundList() {
		return fundList;
	}

	public void setFundList(List<FundList> fundList) {
		this.fundList = fundList;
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

	public LastAdjustInfo getLastAdjust() {
		return lastAdjust;
	}

	public void setLastAdjust(LastAdjustInfo lastAdjust) {
		this.lastAdjust = lastAdjust;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public boolean isOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(boolean openStatus) {
		this.openStatus = openStatus;
	}

	public String getProductContent() {
		return productContent;
	}

	public void setProductContent(String productContent) {
		this.productContent = productContent;
	}

	public String getSchemeDesc() {
		return schemeDesc;
	}

	public void setSchemeDesc(String schemeDesc) {
		this.schemeDesc = schemeDesc;
	}

	public String getSchemeName() {
		return schemeName;
	}

	public void setSchemeName(String schemeName) {
		this.schemeName = schemeName;
	}

	public String getSchemeNo() {
		return schemeNo;
	}

	public void setSchemeNo(String schemeNo) {
		this.schemeNo = schemeNo;
	}

	public int getSchemeVersion() {
		return schemeVersion;
	}

	public void setSchemeVersion(int schemeVersion) {
		this.schemeVersion = schemeVersion;
	}

	public String getTodayEarningsRate() {
		return todayEarningsRate;
	}

	public void setTodayEarningsRate(String todayEarningsRate) {
		this.todayEarningsRate = todayEarningsRate;
	}

	public String getTotalEarningsRate() {
		return totalEarningsRate;
	}

	public void setTotalEarningsRate(String totalEarningsRate) {
		this.totalEarningsRate = totalEarningsRate;
	}

	public int getWorkDays() {
		return workDays;
	}

	public void setWorkDays(int workDays) {
		this.workDays = workDays;
	}

	public String getYearEarningsRate() {
		return yearEarningsRate;
	}

	public void setYearEarningsRate(String yearEarningsRate) {
		this.yearEarningsRate = yearEarningsRate;
	}

	public String getYieldAllYear() {
		return yieldAllYear;
	}

	public void setYieldAllYear(String yieldAllYear) {
		this.yieldAllYear = yieldAllYear;
	}

	public String getYieldThreeYear() {
		return yieldThreeYear;
	}

	public void setYieldThreeYear(String yieldThreeYear) {
		this.yieldThreeYear = yieldThreeYear;
	}

	public String getYieldTwoYear() {
		return yieldTwoYear;
	}

	public void setYieldTwoYear(String yieldTwoYear) {
		this.yieldTwoYear = yieldTwoYear;
	}

	public String getYieldYear() {
		return yieldYear;
	}

	public void setYieldYear(String yieldYear) {
		this.yieldYear = yieldYear;
	}

	public List<String> getSchemeTags() {
		return schemeTags;
	}

	public void setSchemeTags(List<String> schemeTags) {
		this.schemeTags = schemeTags;
	}

}

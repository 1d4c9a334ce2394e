/*
 * Holds one display block made of a banner, a header with a link, a show flag, an ordering weight,
 * a theme banner, and the LegoPieceInfo items inside it. Every member is a plain field with a
 * getter and setter pair and no checks. Unset references stay null, unset ints stay 0, and each
 * setter keeps its value as given.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class LegoInfo {
	/**
	 * Banner size and link are all text, so a height such as "120" is never parsed or
	 * range-checked here.
	 */
	private String bannerHeight;
	private String bannerLink;
	private String bannerUrl;
	private String bannerWidth;

	/**
	 * The header link is held as a whole link plus separate key, title and value parts, and
	 * nothing here keeps them consistent with one another.
	 */
	private String headerLink;
	private String headerLinkKey;
	private String headerLinkTitle;
	private String headerLinkValue;
	private String headerName;

	/**
	 * This is an int, not a boolean, so any number is accepted, and an object that never had it
	 * set reads 0.
	 */
	private int isShow; // 是否显示标志
	private String legoNo;
	/**
	 * The setter keeps the caller's list reference and the getter returns that same list, so
	 * adding or removing pieces through either one changes this block.
	 */
	private List<LegoPieceInfo> legoPieceList;
	private int weight;

	/**
	 * The theme banner repeats the four banner fields as a separate set, and setting one set
	 * leaves the other untouched.
	 */
	private String themeBannerHeight;
	private String themeBannerLink;
	private String themeBannerUrl;
	private String themeBannerWidth;

	public String getBannerHeight() {
		return bannerHeight;
	}

	public void setBannerHeight(String bannerHeight) {
		this.bannerHeight = bannerHeight;
	}

	public String getBannerLink() {
		return bannerLink;
	}

	public void setBannerLink(String bannerLink) {
		this.bannerLink = bannerLink;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getBannerWidth() {
		return bannerWidth;
	}

	public void setBannerWidth(String bannerWidth) {
		this.bannerWidth = bannerWidth;
	}

	public String getHeaderLink() {
		return headerLink;
	}

	public void setHeaderLink(String headerLink) {
		this.headerLink = headerLink;
	}

	public String getHeaderLinkKey() {
		return headerLinkKey;
	}

	public void setHeaderLinkKey(String headerLinkKey) {
		this.headerLinkKey = headerLinkKey;
	}

	public String getHeaderLinkTitle() {
		return headerLinkTitle;
	}

	public void setHeaderLinkTitle(String headerLinkTitle) {
		this.headerLinkTitle = headerLinkTitle;
	}

	public String getHeaderLinkValue() {
		return headerLinkValue;
	}

	public void setHeaderLinkValue(String headerLinkValue) {
		this.headerLinkValue = headerLinkValue;
	}

	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public String getLegoNo() {
		return legoNo;
	}

	public void setLegoNo(String legoNo) {
		this.legoNo = legoNo;
	}

	public List<LegoPieceInfo> getLegoPieceList() {
		return legoPieceList;
	}

	public void setLegoPieceList(List<LegoPieceInfo> legoPieceList) {
		this.legoPieceList = legoPieceList;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getThemeBannerHeight() {
		return themeBannerHeight;
	}

	public void setThemeBannerHeight(String themeBannerHeight) {
		this.themeBannerHeight = themeBannerHeight;
	}

	public String getThemeBannerLink() {
		return themeBannerLink;
	}

	public void setThemeBannerLink(String themeBannerLink) {
		this.themeBannerLink = themeBannerLink;
	}

	public String getThemeBannerUrl() {
		return themeBannerUrl;
	}

	public void setThemeBannerUrl(String themeBannerUrl) {
		this.themeBannerUrl = themeBannerUrl;
	}

	public String getThemeBannerWidth() {
		return themeBannerWidth;
	}

	public void setThemeBannerWidth(String themeBannerWidth) {
		this.themeBannerWidth = themeBannerWidth;
	}

}

/*
 * Holds a display block with the same banner, header, show flag, weight, theme banner and piece
 * list as LegoInfo, plus a hasDetail flag. Its header keeps only the link, title and name, with no
 * separate key and value parts. All members are plain getter and setter pairs that fall back to
 * Java defaults when unset.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class LegoSpecialInfo {
	private String bannerHeight;
	private String bannerLink;
	private String bannerUrl;
	private String bannerWidth;

	/**
	 * This boolean defaults to false, so a block reads as having no detail until
	 * setHasDetail(true) is called; its bean getter is isHasDetail.
	 */
	private boolean hasDetail; // 是否有详情

	private String headerLink;

	private String headerLinkTitle;

	private String headerName;

	/**
	 * This is an int rather than a boolean, so any number is accepted, and an unset value reads 0.
	 */
	private int isShow; // 是否显示标志

	private String legoNo;

	/**
	 * The piece list is kept by reference, so edits through the getter change this block, and an
	 * unset list reads null.
	 */
	private List<LegoPieceInfo> legoPieceList;

	private int weight;

	/**
	 * The theme banner is a second, independent set of the four banner fields, all held as text.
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

	public boolean isHasDetail() {
		return hasDetail;
	}

	public void setHasDetail(boolean hasDetail) {
		this.hasDetail = hasDetail;
	}

	public String getHeaderLink() {
		return headerLink;
	}

	public void setHeaderLink(String headerLink) {
		this.headerLink = headerLink;
	}

	public String getHeaderLinkTitle() {
		return headerLinkTitle;
	}

	public void setHeaderLinkTitle(String headerLinkTitle) {
		this.headerLinkTitle = headerLinkTitle;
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

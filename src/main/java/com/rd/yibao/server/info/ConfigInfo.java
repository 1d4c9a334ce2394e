/*
 * Holds the banner list, image domain, service phone number and the nested share block; every
 * field is read-only here.
 */
package com.rd.yibao.server.info;

import java.util.List;

/**
 * App configuration from the server.
 */
public class ConfigInfo {
	private List<BannerInfo> bannerList;
	private String imgDomain;
	private String serviceTel;
	private ShareInfo share;

	public List<BannerInfo> getBannerList() {
		return bannerList;
	}

	public String getImgDomain() {
		return imgDomain;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public ShareInfo getShare() {
		return share;
	}
}

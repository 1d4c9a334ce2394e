/*
 * Version-update reply with plain getters and setters: whether an update is needed, whether it is
 * forced, a url, and a title and description text.
 */
package com.rd.yibao.server.info;

/**
 * 版本更新信息
 */
public class CheckUpdateInfo {
	private boolean needUpdate;
	/**
	 * A separate flag from needUpdate; nothing here ties the two together.
	 */
	private boolean force;
	private String url;
	private String title;
	private String descrip;

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescrip() {
		return descrip;
	}

	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}
}

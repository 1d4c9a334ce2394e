/*
 * Holds image data as a string alongside an expiresIn long; an unset expiry reads 0, and this
 * class fixes no unit for it.
 */
package com.rd.yibao.server.info;

public class OrderQrcodeInfo {
	private String dataImg;
	private long expiresIn;

	public String getDataImg() {
		return dataImg;
	}

	public void setDataImg(String dataImg) {
		this.dataImg = dataImg;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

}

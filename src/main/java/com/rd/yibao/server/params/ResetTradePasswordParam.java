/*
 * Carries a code, a mobile number and two ID image URLs, for the front and back, for a trade
 * password reset on AuthBaseParam. All are plain strings, set after construction.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class ResetTradePasswordParam  extends AuthBaseParam { 
    private String code;
    /**
     * Only URL strings are kept here; no image data passes through this class.
     */
    private String idBackImgUrl;
    private String idFrontImgUrl;
    private String mobileNo;
	public ResetTradePasswordParam(Context context) {
		super(context);
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	public String getIdBackImgUrl() {
		return idBackImgUrl;
	}
	
	public void setIdBackImgUrl(String idBackImgUrl) {
		this.idBackImgUrl = idBackImgUrl;
	}
	public String getIdFrontImgUrl() {
		return idFrontImgUrl;
	}
	
	public void setIdFrontImgUrl(String idFrontImgUrl) {
		this.idFrontImgUrl = idFrontImgUrl;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
}

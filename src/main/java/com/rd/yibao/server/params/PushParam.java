/*
 * Holds a device token for an AuthBaseParam request; the token is null until it is set.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class PushParam extends AuthBaseParam {
    //对应SourceCode参数
    public String type = "A";
	/**
	 * 设备token
	 */
	private String deviceToken;
	public String getDeviceToken() {
		return deviceToken;
	}
	
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public PushParam(Context context) {
		super(context);
	}
	
}

/*
 * Each constructor call stamps the current access token from UserConfig, the time in milliseconds,
 * and the app secret and id from Constant; reqType and version are fixed.
 */
package com.rd.yibao.server.params;

import android.content.Context;

import com.jcgroup.common.Constant;
import com.rd.yibao.common.UserConfig;

/**
 * Envelope every request carries, the same fields BaseService.sendRawJson adds by hand. Gson
 * sends the whole object, so the Context is not kept. reqId is set only for the calls that send
 * it.
 */
public abstract class BaseParam {
	private String reqId;
	private String accessToken;
	private String reqType = "APP";
	private String version = "1.1";
	private String timestamp;
	private String secret;
	private String clientId;

	public BaseParam(Context context) {
		accessToken = UserConfig.getInstance().getAccessToken();
		// The timestamp is taken at construction, so the param should be built just before it is
		// sent.
		timestamp = String.valueOf(System.currentTimeMillis());
		secret = Constant.APP_SECRET;
		clientId = Constant.APP_ID;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}
}

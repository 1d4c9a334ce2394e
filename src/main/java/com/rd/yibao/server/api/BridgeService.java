/*
 * Passes a JSON request string from a bridge caller straight to sendRawJson, which answers through
 * the given Handler.
 */
package com.rd.yibao.server.api;

import android.content.Context;
import android.os.Handler;

/**
 * Java桥接接口
 *
 */
public class BridgeService extends BaseService {
	
	public BridgeService(Context context) {
		super(context);
	}
	
	public void request(Context context, String urlData, Handler handler, String callbackId) {
		sendRawJson(context, urlData, handler, callbackId);
	}
}

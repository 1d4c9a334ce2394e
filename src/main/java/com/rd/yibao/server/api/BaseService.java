/*
 * Shared transport for the service classes. send wraps a param into a RequestTask, and doRequest
 * serialises its body with Gson, posts it through HttpUtil and hands the parsed reply to a
 * ResponseListener. sendRawJson is a second path: it takes a JSON string with url and data fields,
 * adds session and client fields to data, and reports the raw reply as an Android Handler message.
 * State shared by all calls on one service is the Gson instance, the id counter and the
 * requestPending flag, which the response callbacks clear.
 */
package com.rd.yibao.server.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jcgroup.common.Constant;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rd.yibao.activity.R;
import com.rd.yibao.common.Common;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.server.ErrorCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.params.BaseParam;
import com.rd.yibao.utils.AppLog;
import com.rd.yibao.utils.HttpUtil;
import com.rd.yibao.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public abstract class BaseService {
	
	private String logTag = BaseService.class.getSimpleName();
	private Context context;
	private Gson gson = new Gson();
	private int requestCounter = 0;
	
	// 客户端是否再等待反馈
	private boolean requestPending;
	// 请求内容为json
	private static final String jsonContentType = "application/json";
	
	public BaseService(Context context){
		this.context = context;
	}
	
	protected void send(BaseParam request, Type responseType, String url, int requestCode, ResponseListener callback) {
		send(request, responseType, url, requestCode, callback, true);
	}
	
	/**
	 * A null context or param makes the call return silently, with no callback. With next false,
	 * the param's reqId is replaced before the task is built; with true, the reqId goes out as the
	 * param already holds it.
	 */
	protected void send(BaseParam request, Type responseType, String url, int requestCode, ResponseListener callback, boolean next) {
		
		if (null == context){
			return;
		}
		
		if (request == null){
			return;
		}
		
		if (!next){
			request.setReqId(System.currentTimeMillis() + "_" + Common.genRandomNum(18));
		}
		
		int requestId = nextRequestId();
		RequestTask task = new RequestTask(requestId);
		task.requestCode = requestCode;
		task.url = url;
		task.responseType = responseType;
		task.requestBody = request;
		task.callback = callback;
		
		doRequest(context, task);
	}
	
	private void doRequest(final Context context , final RequestTask task){
		
		if (null == context || null == task){
			return;
		}
		
		// Without a network, the listener gets NO_INTERNET and a null body at once, before
		// requestPending is checked.
		if(!StringUtils.isNetworkAvailable(context)){
			if(task.callback != null){
				task.callback.onRequest(ErrorCode.NO_INTERNET, task.requestCode, null);
			}
			return;
		}
		
		//如果请求PENDING，不再发送请求
		if(requestPending){
			// While an exclusive request is outstanding, every later call is refused with the same
			// NO_INTERNET status, so a listener cannot tell this case from a lost connection.
			if(task.callback != null){
				task.callback.onRequest(ErrorCode.NO_INTERNET, task.requestCode, null);
			}
			return;
		}
		
		//互斥请求
		if(task.url.equals("")){
			// Only a task whose url is the empty string raises the flag; both response callbacks
			// lower it again.
			requestPending = true;
		}

		// 普通的POST请求
		String payload = gson.toJson(task.requestBody);
		try {
			StringEntity entity = new StringEntity(payload, "UTF-8");
			HttpUtil.post(context, task.url, entity, task.contentType, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
					AppLog.debug(logTag, responseBody);
					AppLog.debug(logTag, "requestCode: "+task.requestCode +", responseResult: "+responseBody);
					requestPending = false;
					try {
						if (task.callback != null) {
							// A failure reports the HTTP status with a null body. An exception
							// thrown by the listener is logged and not propagated.
							task.callback.onRequest(statusCode, task.requestCode, null);
						}
					} catch(Exception e){
						AppLog.error(logTag, "requestCode: "+task.requestCode+", responseResult: "
								+responseBody+", Exception: "+e.getMessage());
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {

					AppLog.debug(logTag, "requestCode: "+task.requestCode +", responseResult: "+responseBody);
					requestPending = false;
					Object response;
					try{
						// Gson parses the body into responseType. An empty body yields null from
						// Gson, and that null is still delivered with the HTTP status.
						response = gson.fromJson(responseBody, task.responseType);
						if(task.callback != null){
							task.callback.onRequest(statusCode, task.requestCode, response);
						}
					}catch(Exception e){
						AppLog.error(logTag, "requestCode: "+task.requestCode+", responseResult: "
								+responseBody+", Exception: "+e.getMessage());
						// 返回内容无法解析时按请求失败通知
						if(task.callback != null && e instanceof JsonParseException){
							// Only a JsonParseException becomes a NO_INTERNET callback. Any other
							// exception, including one thrown by the listener, is only logged.
							task.callback.onRequest(ErrorCode.NO_INTERNET, task.requestCode, null);
						}
					}
				}
			});
		} catch (Exception e) {
			// If building the entity or posting throws, a log line is written and the listener is
			// never called.
			AppLog.error(logTag, "requestCode: "+task.requestCode+", Exception: "+e.getMessage());
		}
	}	
	
	protected void sendRawJson(final Context context, String urlData, final Handler handler, final String callbackId){
		
		if (null == context){
			return;
		}
		
		if (StringUtils.isEmpty(urlData)){
			return;
		}

		if (null == handler){
			return;
		}
		
		String url = null;
		JSONObject data = null;
		try{
			JSONObject jo = new JSONObject(urlData);
			String path = jo.optString("url");
			// Only an empty path or one starting with a slash is appended to the fixed host. For
			// example, "/services/x" becomes the host plus that path, while an absolute address
			// leaves url null and the method returns without posting.
			if (path.length() == 0 || path.charAt(0) == '/') {
				url = "https://api.service.example" + path;
			}
			
			data = jo.optJSONObject("data");
			// If the input has no data object, data is null here and this put throws. The catch
			// leaves data null, so the check below returns without sending a message to the
			// handler.
			data.put("reqId", System.currentTimeMillis() + "_" + Common.genRandomNum(18));
			data.put("accessToken", UserConfig.getInstance().getAccessToken());
			data.put("reqType", "APP");
			data.put("version", "1.1");
			data.put("timestamp", String.valueOf(new Date().getTime()));
			data.put("secret", Constant.APP_SECRET);
			data.put("clientId", Constant.APP_ID);
			data.put("userNo", UserConfig.getInstance().getUserNo());
		} catch(Exception e) {
			AppLog.error(logTag, e.getMessage());
		}
		
		if (StringUtils.isEmpty(url) || data == null) {
			return;
		}
		
		String payload = data.toString();
		try {
			StringEntity entity = new StringEntity(payload, "UTF-8");
			HttpUtil.post(context, url, entity, jsonContentType, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
					AppLog.debug(logTag, responseBody);
					
					Message message = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putBoolean("success", false);
					// Failure bundles carry success false, the check_network string, ERROR_FAILED
					// and the caller's callbackId. Success bundles carry the raw body, unparsed,
					// under result.
					bundle.putString("error", context.getResources().getString(R.string.check_network));
					bundle.putString("errcode", ErrorCode.ERROR_FAILED);
					bundle.putString("callbackId", callbackId);
					message.setData(bundle);
					message.sendToTarget();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					AppLog.debug(logTag, responseBody);
					
					Message message = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putBoolean("success", true);
					bundle.putString("result", responseBody);
					bundle.putString("callbackId", callbackId);
					message.setData(bundle);
					message.sendToTarget();
				}
			});
		} catch (Exception e) {
			AppLog.error(logTag, e.getMessage());
		}
	}
	
	protected int nextRequestId(){
		int requestId = requestCounter ++;
		// Returns the counter's value before incrementing it, and resets the counter to 0 once it
		// passes Integer.MAX_VALUE - 15, so it never overflows. For example, when the counter
		// holds MAX_VALUE - 15, that value is returned and the counter becomes 0.
		int maxLimit = Integer.MAX_VALUE - 15;
		if (requestCounter > maxLimit){
			requestCounter = 0;
		}
		return requestId;
	}
	
	protected static class RequestTask{
		int requestId;
		int requestCode;
		String url;
		Object requestBody = null;
		Type responseType;
		ResponseListener callback;
		boolean retry = false;
		String fileField = "file";
		String extra;
		byte[] payload;
		String contentType = jsonContentType;
		boolean useFlag = false;
		
		RequestTask(int requestId){
			this.requestId= requestId;
		};
	}
}

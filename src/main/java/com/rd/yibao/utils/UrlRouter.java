/*
 * Routes in-app links. handleUrl splits a link into scheme path and query, then sends HOST_PREFIX
 * links to dispatchUrlAction, which reads the parameters and opens the matching screen through the
 * activity's manager. Any other link under PATH_PREFIX gets a not-supported toast. A true result
 * means the link was consumed, either by navigation or by that toast.
 */
package com.rd.yibao.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rd.yibao.activity.R;
import com.rd.yibao.common.BaseActivity;

public class UrlRouter {
	private static final String TAG = UrlRouter.class.getSimpleName();
	
	// 应用内链接：yibao://app?action=...，其他 yibao:// 链接提示不支持
	private static final String HOST_PREFIX = "yibao://app";
	private static final String PATH_PREFIX = "yibao://";
	
	/**
	 * 统一协议处理
	 *
	 * @return true-处理 ， false-未处理
	 */
	public static boolean handleUrl(BaseActivity activity, String urlString, String searchText) {
		boolean isHandled = false;
		if (activity == null || StringUtils.isEmpty(urlString))
			return isHandled;
		
		// 处理URL算法
		// 1. 域名 + 接口路径
		// 2. 参数
		// 3. 协议点击事件分发
		
		// 只有协议路径不区分大小写，参数值原样保留
		String[] uri = urlString.split("\\?");
		// Exactly one "?" is required. A link with no query, or with a second raw "?" anywhere
		// such as in an unencoded url value, returns false.
		if (uri == null || uri.length != 2)
			return isHandled;
		
		String schemePath = uri[0].toLowerCase();
		String schemeData = uri[1];
		
		if (StringUtils.isEmpty(schemePath) || StringUtils.isEmpty(schemeData))
			return isHandled;
		
		if (schemePath.equals(HOST_PREFIX)) {
			isHandled = dispatchUrlAction(activity, schemeData, searchText);
		}
		// This also catches HOST_PREFIX links whose action is missing or unknown, so they show the
		// toast and still return true. Links outside PATH_PREFIX return false for the caller to
		// handle.
		if (!isHandled && schemePath.startsWith(PATH_PREFIX)) {
			isHandled = true;
			ToastUtils.showToastResId(activity, R.string.not_support);
		}
		return isHandled;
	}
	
	/**
	 * 根据协议，定制点击事件
	 */
	private static boolean dispatchUrlAction(BaseActivity activity, String schemeData, String searchText) {
		boolean isHandled = false;
		if (activity == null || schemeData == null || schemeData.length() == 0)
			return isHandled;
		
		String[] array = schemeData.split("&");
		if (array == null || array.length == 0)
			return isHandled;
		
		String action = null;
		String legono = null;
		String fundcode = null;
		String porfolioCode = null;
		String url = null;
		
		//获取参数 遍历所有参数
		for (int i = 0; i < array.length; i++) {
			// Each pair has its name lowercased through the first '=' while its value is kept as
			// written, so "Action=Risk" becomes "action=Risk". A pair with no '=' gives indexOf
			// -1, which leaves the pair unchanged.
			String value = array[i];
			if (value == null || value.length() == 0)
				continue;
			// 参数名不区分大小写
			value = value.substring(0, value.indexOf('=') + 1).toLowerCase() + value.substring(value.indexOf('=') + 1);
			
			// Matching uses contains on the whole pair, and replace removes every occurrence of
			// the key. A later pair with the same key overwrites an earlier one, and only action
			// is lowercased after decoding.
			if (value.contains("action=")) {
				action = StringUtils.urlDecode(value.replace("action=", "")).toLowerCase();
			}
			
			if (value.contains("legono=")) {
				legono = StringUtils.urlDecode(value.replace("legono=", ""));
			}
			
			if (value.contains("fundcode=")) {
				fundcode = StringUtils.urlDecode(value.replace("fundcode=", ""));
			}
			
			if (value.contains("portfoliocode=")) {
				porfolioCode = StringUtils.urlDecode(value.replace("portfoliocode=", ""));
			}
			
			if (value.contains("url=")) {
				url = StringUtils.urlDecode(value.replace("url=", ""));
			}
		}
		
		//执行相应操作
		if (!StringUtils.isEmpty(action)) {
			// Parameters an action does not use are ignored. A needed parameter that never
			// appeared is passed on as null.
			if (action.equals("lego")) {
				activity.getManager().openSpecialDetail(activity, legono, searchText);
			} else if (action.equals("funddetail")) {
				activity.getManager().openFundDetail(activity, fundcode);
			} else if (action.equals("portfoliodetail")) {
				activity.getManager().openPortfolioDetail(activity, porfolioCode);
			} else if (action.equals("message")) {
				activity.getManager().startMessage(activity);
			} else if (action.equals("webview")) {
				activity.getManager().openWeb(activity, url);
			} else if (action.equals("webviewexternal")) {
				openInBrowser(activity, url);
			} else if (action.equals("fundlist")) {
				activity.getManager().openFundList(activity);
			} else if (action.equals("portfoliolist")) {
				activity.getManager().openPortfolioList(activity);
			} else if (action.equals("risk")) {
				activity.getManager().openRiskEvaluation(activity);
			} else {
				return isHandled;
			}
			isHandled = true;
		}
		return isHandled;
		
	}
	
	/**
	 * 打开外部浏览器
	 *
	 * @param url      地址
	 */
	private static void openInBrowser(Activity activity, String url) {
		// An empty url is ignored; otherwise the parsed link is handed to whatever app handles
		// ACTION_VIEW for it.
		if (activity == null || StringUtils.isEmpty(url))
			return;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		activity.startActivity(intent);
	}
}

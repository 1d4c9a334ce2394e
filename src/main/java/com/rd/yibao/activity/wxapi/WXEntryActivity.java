/*
 * Handles requests that WeChat sends to this app through the share SDK's handler activity. A
 * request for an app message relaunches the app through its package launch intent. A message to
 * show displays the extra info of an app-extend payload as a short toast.
 */
package com.rd.yibao.activity.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity
{

	/**
	 * 处理微信发出的向第三方应用请求app message，此处直接打开本应用
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg)
	{
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(intent);
	}

	/**
	 * 处理微信向第三方应用发起的消息，将其中的自定义信息以Toast展示
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg)
	{

		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject))
		{
			WXAppExtendObject appdata = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
		}
		
	}
}

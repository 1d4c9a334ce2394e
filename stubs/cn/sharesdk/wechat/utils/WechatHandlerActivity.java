// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk): the activity WeChat calls back. With no
// WeChat here, the request is read from the starting intent: extra "wx_request" = "get_message" or
// "show_message", and for the latter the app data "wx_ext_info". It is handed on and the screen closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_REQUEST = "wx_request";
    public static final String EXTRA_EXT_INFO = "wx_ext_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String request = intent == null ? null : intent.getStringExtra(EXTRA_REQUEST);
        WXMediaMessage msg = new WXMediaMessage();
        if ("get_message".equals(request)) {
            onGetMessageFromWXReq(msg);
        } else if ("show_message".equals(request)) {
            WXAppExtendObject data = new WXAppExtendObject();
            data.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            msg.mediaObject = data;
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

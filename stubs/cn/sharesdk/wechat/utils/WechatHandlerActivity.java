// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk): the activity WeChat calls back; with no WeChat nothing ever calls it.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

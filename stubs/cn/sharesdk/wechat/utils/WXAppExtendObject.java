// Stand-in for the WeChat SDK's WXAppExtendObject as ShareSDK ships it (cn.sharesdk): app data carried by a message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}

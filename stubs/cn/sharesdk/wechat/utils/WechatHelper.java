// Stand-in for ShareSDK's WechatHelper (cn.sharesdk): the share parameters common to the WeChat platforms.
package cn.sharesdk.wechat.utils;

import cn.sharesdk.framework.Platform;

public class WechatHelper {

    private WechatHelper() {
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}

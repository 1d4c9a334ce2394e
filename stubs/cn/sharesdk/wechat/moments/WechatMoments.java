// Stand-in for ShareSDK's WechatMoments (cn.sharesdk): the platform's name and share parameters.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.wechat.utils.WechatHelper;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }

    public static class ShareParams extends WechatHelper.ShareParams {
    }
}

// Stand-in for ShareSDK's Wechat (cn.sharesdk): the platform's name and share parameters.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.wechat.utils.WechatHelper;

public class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }

    public static class ShareParams extends WechatHelper.ShareParams {
    }
}

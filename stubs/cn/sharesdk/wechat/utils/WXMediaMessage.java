// Stand-in for the WeChat SDK's WXMediaMessage as ShareSDK ships it (cn.sharesdk): a message and its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}

/*
 * Shares a title, text, optional image and link to Sina Weibo through the Umeng ShareAction API,
 * and to WeChat friends or Moments, QQ and QZone through ShareSDK. Every method takes the four
 * values in the same order and rejects the call with a toast when any value except the image is
 * empty. An empty image falls back to the app icon, and success, failure or cancellation is
 * reported as a toast. Weibo results go through the static shareListener, which reads
 * shareContext; the ShareSDK methods set a listener bound to their own context on each call.
 */
package com.rd.yibao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.rd.yibao.activity.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

public class ShareUtils {
	/**
	 * Set only by shareToSinaWeibo before it shares, so shareListener toasts in the Activity of
	 * the latest Weibo call. The ShareSDK paths never read or write it.
	 */
	private static Context shareContext;
	
	//友盟分享回调
	private static UMShareListener shareListener = new UMShareListener() {
		/**
		 * @descrition 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			
			ToastUtils.showNewToast(shareContext, shareContext.getResources().getString(R.string.share_success));
			
		}
		
		/**
		 * @descrition 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// A failure whose message contains "2008" shows the please_install_clint string
			// instead of the generic share error.
			if (t.getMessage().contains("2008"))
				ToastUtils.showNewToast(shareContext, shareContext.getString(R.string.please_install_clint));
			else
				ToastUtils.showNewToast(shareContext, shareContext.getString(R.string.share_error));
		}
		
		/**
		 * @descrition 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.showNewToast(shareContext, shareContext.getResources().getString(R.string.share_cancel));
		}
	};
	
	/**
	 * 新浪微博分享
	 *
	 * @param values[0] 标题
	 * @param values[1] 文字
	 * @param values[2] 图片链接
	 * @param values[3] 分享链接
	 *
	 */
	public static void shareToSinaWeibo(Activity activity, String... values) {
		shareContext = activity;
		if (activity == null || values.length < 0) {
			ToastUtils.showNewToast(activity, activity.getResources().getString(R.string.share_error));
			return;
		}
		// Index 2, the image link, is the only value allowed to be empty. values[0] to values[3]
		// are read below, so callers must pass at least four values.
		for (int i = 0; i < values.length; i++) {
			if (StringUtils.isEmpty(values[i]) && i != 2) {
				ToastUtils.showNewToast(activity, activity.getResources().getString(R.string.share_error));
				return;
			}
		}
		String title = values[0];
		String text = values[1];
		String imageUrl = values[2];
		String shareUrl = values[3];
		
		// An http or https share link is appended straight onto the text with no separator, so
		// text "Hi" becomes "Hi" followed directly by the link.
		if (shareUrl.contains("http://") || shareUrl.contains("https://")) {
			text += shareUrl;
		}

		UMImage image;
		// An empty image link falls back to the bundled app icon resource, and a non-empty one is
		// handed to UMImage as a string.
		if (StringUtils.isEmpty(imageUrl)) {
			image = new UMImage(activity, R.drawable.ic_app);
		} else {
			if (imageUrl.contains("http://") || imageUrl.contains("https://")) {
				image = new UMImage(activity, imageUrl);
			} else {
				image = new UMImage(activity, "" + imageUrl);
			}
		}
		
		// The link goes into withTargetUrl as well as into the text above, and the outcome is
		// reported through shareListener.
		new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
				.setCallback(shareListener)
				.withText(text)
				.withMedia(image)
				.withTitle(title)
				.withTargetUrl(shareUrl)
				.share();
	}
	
	/**
	 * 微信好友/朋友圈分享
	 *
	 * @param isFriend  是否分享到好友
	 * @param values[0] 标题
	 * @param values[1] 文字
	 * @param values[2] 图片链接
	 * @param values[3] 分享链接
	 */
	public static void shareToWechat(boolean isFriend, final Context context, String... values) {
		if (context == null || values.length < 0) {
			ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_error));
			return;
		}
		for (int i = 0; i < values.length; i++) {
			if (StringUtils.isEmpty(values[i]) && i != 2) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_error));
				return;
			}
		}
		String title = values[0];
		String text = values[1];
		String imageUrl = values[2];
		String shareUrl = values[3];
		
		WechatHelper.ShareParams wechat;
		// isFriend picks the WeChat friends params here and the matching platform below, while
		// false targets Moments; both choices must agree.
		if (isFriend) {
			wechat = new Wechat.ShareParams();
		} else {
			wechat = new WechatMoments.ShareParams();
		}
		wechat.title = title;
		if (StringUtils.isEmpty(imageUrl)) {
			// With no image link, the app icon drawable is cast to BitmapDrawable and its Bitmap
			// is sent as raw image data.
			wechat.imageData = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_app)).getBitmap();
		} else {
			if (imageUrl.contains("http://") || imageUrl.contains("https://")) {
				wechat.imageUrl = imageUrl;
			} else {
				wechat.imageUrl = "" + imageUrl;
			}
		}
		wechat.text = text;
		// Unlike the Weibo path, the link is not added to the text. It is set as the page url only
		// when it carries an http or https scheme.
		if (shareUrl.contains("http://") || shareUrl.contains("https://")) {
			wechat.url = shareUrl;
		}
		// All three ShareSDK paths use the webpage share type.
		wechat.setShareType(Platform.SHARE_WEBPAGE);
		
		Platform weixin;
		if (isFriend) {
			weixin = ShareSDK.getPlatform(Wechat.NAME);
		} else {
			weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		}
		// The listener captures this call's context, so results toast in the caller's screen and
		// do not depend on shareContext.
		weixin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_error));
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_success));
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_cancel));
			}
		});
		weixin.share(wechat);
	}
	
	/**
	 * QQ分享
	 *
	 * @param values[0] 标题
	 * @param values[1] 文字
	 * @param values[2] 图片链接
	 * @param values[3] 分享链接
	 */
	public static void shareToQQ(final Context context, String... values) {
		if (context == null || values.length < 0) {
			ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_error));
			return;
		}
		for (int i = 0; i < values.length; i++) {
			if (StringUtils.isEmpty(values[i]) && i != 2) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_cancel));
				return;
			}
		}
		String title = values[0];
		String text = values[1];
		String imageUrl = values[2];
		String shareUrl = values[3];
		
		QQ.ShareParams qq = new QQ.ShareParams();
		qq.title = title;
		if (StringUtils.isEmpty(imageUrl)) {
			qq.setImageData(((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_app)).getBitmap());
		} else {
			if (imageUrl.contains("http://") || imageUrl.contains("https://")) {
				qq.imageUrl = imageUrl;
			} else {
				qq.imageUrl = "" + imageUrl;
			}
		}
		qq.text = text;
		// QQ takes the link as titleUrl rather than url, and only when it has an http or https
		// scheme.
		if (shareUrl.contains("http://") || shareUrl.contains("https://")) {
			qq.titleUrl = shareUrl;
		}
		qq.setShareType(Platform.SHARE_WEBPAGE);
		
		// Each call sets a listener bound to its own context on the platform returned for QQ, then
		// shares.
		Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
		qqPlatform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_error));
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_success));
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_cancel));
			}
		});
		qqPlatform.share(qq);
	}
	
	/**
	 * QQ空间分享
	 *
	 * @param values[0] 标题
	 * @param values[1] 文字
	 * @param values[2] 图片链接
	 * @param values[3] 分享链接
	 */
	public static void shareToQZone(final Context context, String... values) {
		if (context == null || values.length < 0) {
			ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_error));
			return;
		}
		for (int i = 0; i < values.length; i++) {
			if (StringUtils.isEmpty(values[i]) && i != 2) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_error));
				return;
			}
		}
		
		String title = values[0];
		String text = values[1];
		String imageUrl = values[2];
		String shareUrl = values[3];
		
		// QZone mirrors the QQ path: the icon bitmap as fallback image, titleUrl only for http or
		// https links, and the webpage share type.
		QZone.ShareParams qZone = new QZone.ShareParams();
		qZone.title = title;
		if (StringUtils.isEmpty(imageUrl)) {
			qZone.setImageData(((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_app)).getBitmap());
		} else {
			if (imageUrl.contains("http://") || imageUrl.contains("https://")) {
				qZone.imageUrl = imageUrl;
			} else {
				qZone.imageUrl = "" + imageUrl;
			}
		}
		qZone.text = text;
		if (shareUrl.contains("http://") || shareUrl.contains("https://")) {
			qZone.titleUrl = shareUrl;
		}
		qZone.setShareType(Platform.SHARE_WEBPAGE);
		
		Platform qZonePlatform = ShareSDK.getPlatform(QZone.NAME);
		// As with QQ, each call sets a listener bound to its own context before sharing.
		qZonePlatform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_error));
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_success));
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				ToastUtils.showNewToast(context, context.getResources().getString(R.string.share_cancel));
			}
		});
		qZonePlatform.share(qZone);
	}
}

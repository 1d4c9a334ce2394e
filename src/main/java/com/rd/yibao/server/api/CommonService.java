/*
 * Sends the shared content and app-level requests: home page and list data, timeline, likes, rank
 * lists, about and config constants, update checks and device token binding. Every method goes
 * through the default BaseService.send, so each param keeps the reqId it already holds. The reply
 * reaches the listener tagged with the method's RequestCode and parsed into its response class.
 */
package com.rd.yibao.server.api;

import android.content.Context;

import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.params.CheckUpdateParam;
import com.rd.yibao.server.params.GetAboutParam;
import com.rd.yibao.server.params.GetConfigParam;
import com.rd.yibao.server.params.GetLegoListParam;
import com.rd.yibao.server.params.GetLegoSpecialParam;
import com.rd.yibao.server.params.GetPortfolioRankListParam;
import com.rd.yibao.server.params.GetTimelineListParam;
import com.rd.yibao.server.params.GetUserRankListParam;
import com.rd.yibao.server.params.LikeParam;
import com.rd.yibao.server.params.PushParam;
import com.rd.yibao.server.responses.CheckUpdateResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetAboutResponse;
import com.rd.yibao.server.responses.GetConfigResponse;
import com.rd.yibao.server.responses.GetLegoListResponse;
import com.rd.yibao.server.responses.GetLegoSpecialResponse;
import com.rd.yibao.server.responses.GetPortfolioRankListResponse;
import com.rd.yibao.server.responses.GetTimelineListResponse;
import com.rd.yibao.server.responses.GetUserRankListResponse;

public class CommonService extends BaseService {

	/**
	 * The homepage endpoint answers GET_LEGO_SPECIAL, not a code named after the home page.
	 */
	private static final String homepageUrl = "https://api.service.example/services/lego/homepage";
	private static final String legoListUrl = "https://api.service.example/services/lego/list";
	private static final String protocolUrl = "https://api.service.example/services/common/constant/protocol";
	private static final String timelineUrl = "https://api.service.example/services/usrattentionmsg/list";
	
	/**
	 * The like and timeline endpoints share the usrattentionmsg path.
	 */
	private static final String likeUrl = "https://api.service.example/services/usrattentionmsg/like";	
	private static final String userRankUrl = "https://api.service.example/services/found/customer/popular/rank";
	private static final String portfolioRankUrl = "https://api.service.example/services/found/scheme/yearrate/rank";	
	private static final String aboutUrl = "https://api.service.example/services/common/constant/about";
	/**
	 * Points at the default config entry under the common constant endpoints, which aboutUrl also
	 * uses.
	 */
	private static final String configUrl = "https://api.service.example/services/common/constant/config/default";	
	private static final String updateUrl = "https://api.service.example/services/app/needUpdate";
	private static final String pushUrl = "https://api.service.example/services/thirdpay/device/bind/push";
	
	public CommonService(Context context) {
		super(context);
	}

	
	public void getLegoSpecial(GetLegoSpecialParam param, ResponseListener listener) {
		send(param, GetLegoSpecialResponse.class, homepageUrl, RequestCode.GET_LEGO_SPECIAL, listener);
	}
	
	public void getLegoList(GetLegoListParam param, ResponseListener listener) {
		send(param, GetLegoListResponse.class, legoListUrl, RequestCode.GET_LEGO_LIST, listener);
	}
	
	public void getTimelineList(GetTimelineListParam param, ResponseListener listener) {
		send(param, GetTimelineListResponse.class, timelineUrl, RequestCode.GET_TIMELINE_LIST, listener);
	}
	
	/**
	 * like and uploadDeviceToken both parse into CommonResponse, so the requestCode LIKE or PUSH
	 * is what separates them in a shared listener.
	 */
	public void like(LikeParam param,ResponseListener listener) {
		send(param, CommonResponse.class, likeUrl, RequestCode.LIKE, listener);	
	}
	
	public void getUserRankList(GetUserRankListParam param, ResponseListener listener) {
		send(param, GetUserRankListResponse.class, userRankUrl, RequestCode.GET_USER_RANK_LIST, listener);	
	}
	
	public void getPortfolioRankList(GetPortfolioRankListParam param, ResponseListener listener) {
		send(param, GetPortfolioRankListResponse.class, portfolioRankUrl, RequestCode.GET_PORTFOLIO_RANK_LIST, listener);	
	}
	
	/**
	 * A reply that fails to parse arrives as NO_INTERNET with a null body, as BaseService handles
	 * it.
	 */
	public void fetchAbout(GetAboutParam param, ResponseListener listener) {
		send(param, GetAboutResponse.class, aboutUrl, RequestCode.GET_ABOUT, listener);	
	}
	
	public void fetchConfig(GetConfigParam param, ResponseListener listener) {
		send(param, GetConfigResponse.class, configUrl, RequestCode.GET_CONFIG, listener);	
	}
	

	/**
	 * The reply parses into CheckUpdateResponse. With no network, the listener gets NO_INTERNET
	 * before anything is posted.
	 */
	public void checkUpdate(CheckUpdateParam param, ResponseListener listener) {
		send(param, CheckUpdateResponse.class, updateUrl, RequestCode.CHECK_UPDATE, listener);
	}
	
	/**
	 * Posts the device token param to the push binding endpoint under the thirdpay path, tagged
	 * PUSH.
	 */
	public void uploadDeviceToken(PushParam param, ResponseListener listener){
		send(param, CommonResponse.class, pushUrl, RequestCode.PUSH, listener);
	}
	
}

/*
 * Sends the asset and bank card requests. Each method posts its param as JSON to a fixed endpoint
 * through BaseService.send, tags the reply with its own RequestCode and parses it into the
 * matching response class. The reads use the default send, while the two binding calls pass false
 * so that a fresh reqId is stamped onto the param before sending.
 */
package com.rd.yibao.server.api;

import android.content.Context;

import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.params.ApplyBindCardParam;
import com.rd.yibao.server.params.ConfirmBindCardParam;
import com.rd.yibao.server.params.GetAccountParam;
import com.rd.yibao.server.params.GetAssetParam;
import com.rd.yibao.server.params.GetCardListParam;
import com.rd.yibao.server.params.GetSupportedCardListParam;
import com.rd.yibao.server.responses.ApplyBindCardResponse;
import com.rd.yibao.server.responses.ConfirmBindCardResponse;
import com.rd.yibao.server.responses.GetAccountResponse;
import com.rd.yibao.server.responses.GetAssetResponse;
import com.rd.yibao.server.responses.GetCardListResponse;
import com.rd.yibao.server.responses.GetSupportedCardListResponse;

public class AssetService extends BaseService {

	//资产
	private static final String investUrl  = "https://api.service.example/services/customer/assets/invest";
	/**
	 * Endpoint names differ from method names: fetchAccount reads this summary endpoint, while
	 * getAsset uses investUrl.
	 */
	private static final String summaryUrl = "https://api.service.example/services/customer/assets/summary";
	private static final String bankListUrl = "https://api.service.example/services/thirdpay/bank/list";
	private static final String cardListUrl = "https://api.service.example/services/customer/bankcard/list";
	private static final String applyCardUrl = "https://api.service.example/services/customer/bankcard/apply";
	private static final String confirmCardUrl = "https://api.service.example/services/customer/bankcard/confirm";
	
	public AssetService(Context context) {
		super(context);
	}
	
	public void getAsset(GetAssetParam param, ResponseListener listener) {
		send(param, GetAssetResponse.class, investUrl, RequestCode.GET_ASSET, listener);
	}
	public void fetchAccount(GetAccountParam param, ResponseListener listener) {
		send(param, GetAccountResponse.class, summaryUrl, RequestCode.GET_ACCOUNT, listener);
	}
	public void getSupportedCardList(GetSupportedCardListParam param, ResponseListener listener) {
		send(param, GetSupportedCardListResponse.class, bankListUrl, RequestCode.GET_SUPPORTED_CARD_LIST, listener);
	}
	public void getCardList(GetCardListParam param, ResponseListener listener) {
		send(param, GetCardListResponse.class, cardListUrl, RequestCode.GET_CARD_LIST, listener);
	}
	/**
	 * Passing false makes send overwrite the param's reqId with the current millisecond time, an
	 * underscore and Common.genRandomNum(18). A repeated apply call therefore goes out with a
	 * different reqId.
	 */
	public void applyBindCard(ApplyBindCardParam param, ResponseListener listener) {
		send(param, ApplyBindCardResponse.class, applyCardUrl, RequestCode.APPLY_BIND_CARD, listener,false);
	}
	/**
	 * Follows the same fresh-reqId rule as applyBindCard, under its own code 1106.
	 */
	public void confirmBindCard(ConfirmBindCardParam param, ResponseListener listener) {
		send(param, ConfirmBindCardResponse.class, confirmCardUrl, RequestCode.CONFIRM_BIND_CARD, listener,false);
	}
}

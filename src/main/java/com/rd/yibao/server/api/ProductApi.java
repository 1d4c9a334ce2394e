/*
 * Routes fund and portfolio product requests through the inherited send method, from list and
 * detail lookups to fees, purchases, redemptions, cancellations and regular plans, pairing each
 * with one URL constant, one response class and one request code. Product intro calls and the fund
 * and portfolio list, detail, description and history calls use the five-argument overload. Trade,
 * fee, regular-plan and search calls add the trailing false. No method keeps state or returns a
 * value; results come back only through the listener.
 */
package com.rd.yibao.server.api;

import android.content.Context;

import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.params.CreateRegularParam;
import com.rd.yibao.server.params.GetAssetParam;
import com.rd.yibao.server.params.GetFeeParam;
import com.rd.yibao.server.params.GetFundDetailParam;
import com.rd.yibao.server.params.GetFundListParam;
import com.rd.yibao.server.params.GetPortfolioDetailParam;
import com.rd.yibao.server.params.GetPortfolioHistoryParam;
import com.rd.yibao.server.params.GetPortfolioListParam;
import com.rd.yibao.server.params.GetProductIntroParam;
import com.rd.yibao.server.params.GetRegularListParam;
import com.rd.yibao.server.params.GetSearchListParam;
import com.rd.yibao.server.params.ModifyRegularParam;
import com.rd.yibao.server.params.PurchaseFundParam;
import com.rd.yibao.server.params.PurchasePortfolioParam;
import com.rd.yibao.server.params.RedeemFundParam;
import com.rd.yibao.server.params.RedeemPortfolioParam;
import com.rd.yibao.server.params.RevokeFundParam;
import com.rd.yibao.server.params.RevokePortfolioParam;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.CreateRegularResponse;
import com.rd.yibao.server.responses.GetFeeResponse;
import com.rd.yibao.server.responses.GetFundDetailResponse;
import com.rd.yibao.server.responses.GetFundListResponse;
import com.rd.yibao.server.responses.GetPortfolioDetailResponse;
import com.rd.yibao.server.responses.GetPortfolioHistoryResponse;
import com.rd.yibao.server.responses.GetPortfolioListResponse;
import com.rd.yibao.server.responses.GetProductIntroResponse;
import com.rd.yibao.server.responses.GetRegularListResponse;
import com.rd.yibao.server.responses.GetSearchListResponse;

public class ProductApi extends BaseService {

    /**
     * These constants map one to one onto methods, except fundRedeemUrl, which both redeemFund and
     * redeemFundCompat pass.
     */
    private static final String productIntroUrl = "https://api.fundservice.example/services/product/intro";
    /**
     * The public constants serve single-fund lookups, the fund constants serve fund trades and
     * regular plans, and the scheme constants serve the portfolio methods.
     */
    private static final String publicPageUrl = "https://api.fundservice.example/services/product/public/page";
    private static final String fundCancelUrl = "https://api.fundservice.example/services/product/fund/cancel";
    private static final String fundPurchaseUrl = "https://api.fundservice.example/services/product/fund/purchase";
    /**
     * Feeds getFee, which reads into GetFeeResponse and, like the purchase and redeem calls on
     * either side of it, is sent with the trailing false.
     */
    private static final String purchaseFeeUrl = "https://api.fundservice.example/services/product/purchaseFee";
    private static final String fundRedeemUrl = "https://api.fundservice.example/services/product/fund/redeem";
    /**
     * The three regular-plan constants go to modifyRegular, createRegular and getRegularList; all
     * three are sent with the trailing false, even the list query.
     */
    private static final String fundUpdateRegularUrl = "https://api.fundservice.example/services/product/fund/update/fix/allot";
    private static final String fundCreateRegularUrl = "https://api.fundservice.example/services/product/fund/create/fix/allot";
    private static final String fundQueryRegularUrl = "https://api.fundservice.example/services/product/fund/query/fix/allot";
    private static final String keywordUrl = "https://api.fundservice.example/services/product/keyword";
    private static final String publicHistoryNwUrl = "https://api.fundservice.example/services/product/public/history_nw";
    private static final String publicDescribeDetailUrl = "https://api.fundservice.example/services/product/public/describe_detail";
    private static final String publicDetailUrl = "https://api.fundservice.example/services/product/public/detail";
    private static final String schemePageUrl = "https://api.fundservice.example/services/product/scheme/page";
    private static final String schemeCancelUrl = "https://api.fundservice.example/services/product/scheme/cancel";
    private static final String schemePurchaseUrl = "https://api.fundservice.example/services/product/scheme/purchase";
    private static final String schemeRedeemUrl = "https://api.fundservice.example/services/product/scheme/redeem";
    private static final String schemeDetailUrl = "https://api.fundservice.example/services/product/scheme/detail";
    /**
     * Used by fetchPortfolioHistory, not by a method with adjust in its name.
     */
    private static final String schemeAdjustPageUrl = "https://api.fundservice.example/services/product/scheme/ajdust/page";

    /**
     * Only hands the Context to BaseService; no instance fields are added here.
     */
    public ProductApi(Context context) {
        super(context);
    }

    public void fetchProductIntro(GetProductIntroParam param, ResponseListener listener) {
        // Reads into GetProductIntroResponse through the five-argument overload, as do the fund
        // list, fund detail and portfolio lookups below.
        send(param, GetProductIntroResponse.class, productIntroUrl, RequestCode.GET_PRODUCT_INTRO, listener);
    }

    public void getFundList(GetFundListParam param, ResponseListener listener) {
        send(param, GetFundListResponse.class, publicPageUrl, RequestCode.GET_FUND_LIST, listener);
    }

    public void revokeFund(RevokeFundParam param, ResponseListener listener) {
        // Fund cancellation, purchase and redemption all read into CommonResponse and pass false;
        // only their param types, URLs and codes tell them apart.
        send(param, CommonResponse.class, fundCancelUrl, RequestCode.REVOKE_FUND, listener, false);
    }

    public void purchaseFund(PurchaseFundParam param, ResponseListener listener) {
        send(param, CommonResponse.class, fundPurchaseUrl, RequestCode.PURCHASE_FUND, listener, false);
    }

    public void getFee(GetFeeParam param, ResponseListener listener) {
        send(param, GetFeeResponse.class, purchaseFeeUrl, RequestCode.GET_FEE, listener, false);
    }

    public void redeemFund(RedeemFundParam param, ResponseListener listener) {
        send(param, CommonResponse.class, fundRedeemUrl, RequestCode.REDEEM_FUND, listener, false);
    }

    public void modifyRegular(ModifyRegularParam param, ResponseListener listener) {
        // Reads only CommonResponse, while createRegular below has its own CreateRegularResponse
        // and getRegularList its own GetRegularListResponse.
        send(param, CommonResponse.class, fundUpdateRegularUrl, RequestCode.MODIFY_REGULAR, listener, false);
    }

    public void createRegular(CreateRegularParam param, ResponseListener listener) {
        send(param, CreateRegularResponse.class, fundCreateRegularUrl, RequestCode.CREATE_REGULAR, listener, false);
    }

    public void getRegularList(GetRegularListParam param, ResponseListener listener) {
        send(param, GetRegularListResponse.class, fundQueryRegularUrl, RequestCode.GET_REGULAR_LIST, listener, false);
    }

    @Deprecated
    public void redeemFundCompat(RedeemFundParam param, ResponseListener listener) {
        // Makes exactly the same send call as redeemFund, with the same URL, reply class and
        // REDEEM_FUND code. A request from either method cannot be told apart by these values, and
        // moving callers to redeemFund changes nothing in the call made.
        send(param, CommonResponse.class, fundRedeemUrl, RequestCode.REDEEM_FUND, listener, false);
    }

    public void getSearchList(GetSearchListParam param, ResponseListener listener) {
        send(param, GetSearchListResponse.class, keywordUrl, RequestCode.GET_SEARCH_LIST, listener, false);
    }

    /**
     * Deprecated like fetchFundDescription below, yet both still go out through the five-argument
     * overload and take GetAssetParam rather than a fund-specific param type.
     */
    @Deprecated
    public void fetchFundNetHistory(GetAssetParam param, ResponseListener listener) {
        // The reply is read into CommonResponse. No asset-specific response class exists for this
        // endpoint or for fetchFundDescription.
        send(param, CommonResponse.class, publicHistoryNwUrl, RequestCode.GET_FUND_NET, listener);
    }

    @Deprecated
    public void fetchFundDescription(GetAssetParam param, ResponseListener listener) {
        // This takes the same GetAssetParam as fetchFundNetHistory, but goes to the describe_detail
        // path with number 1212.
        send(param, CommonResponse.class, publicDescribeDetailUrl, RequestCode.GET_FUND_DESCRIPTION, listener);
    }

    public void getFundDetail(GetFundDetailParam param, ResponseListener listener) {
        // The non-deprecated detail lookup, with its own GetFundDetailParam and
        // GetFundDetailResponse.
        send(param, GetFundDetailResponse.class, publicDetailUrl, RequestCode.GET_FUND_DETAIL, listener);
    }

    public void getPortfolioList(GetPortfolioListParam param, ResponseListener listener) {
        send(param, GetPortfolioListResponse.class, schemePageUrl, RequestCode.GET_PORTFOLIO_LIST, listener);
    }

    public void revokePortfolio(RevokePortfolioParam param, ResponseListener listener) {
        // The request code here is the literal 1215, not a RequestCode constant, so renaming or
        // renumbering constants in RequestCode leaves this call unchanged.
        send(param, CommonResponse.class, schemeCancelUrl, 1215, listener, false);
    }

    public void purchasePortfolio(PurchasePortfolioParam param, ResponseListener listener) {
        // Portfolio purchase and redemption match the fund calls above: CommonResponse, the
        // trailing false, and their own param, URL and code.
        send(param, CommonResponse.class, schemePurchaseUrl, RequestCode.PURCHASE_PORTFOLIO, listener, false);
    }

    public void redeemPortfolio(RedeemPortfolioParam param, ResponseListener listener) {
        send(param, CommonResponse.class, schemeRedeemUrl, RequestCode.REDEEM_PORTFOLIO, listener, false);
    }

    public void getPortfolioDetail(GetPortfolioDetailParam param, ResponseListener listener) {
        // This call and fetchPortfolioHistory use the five-argument overload, like
        // getPortfolioList and unlike the portfolio trade calls just above.
        send(param, GetPortfolioDetailResponse.class, schemeDetailUrl, RequestCode.GET_PORTFOLIO_DETAIL, listener);
    }


    public void fetchPortfolioHistory(GetPortfolioHistoryParam param, ResponseListener listener) {
        send(param, GetPortfolioHistoryResponse.class, schemeAdjustPageUrl, RequestCode.GET_PORTFOLIO_HISTORY, listener);
    }
}

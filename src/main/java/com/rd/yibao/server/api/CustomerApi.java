/*
 * Maps each customer, sign-in and security request of the app onto one URL constant, one response
 * class and one RequestCode value, then passes these with the caller's param and listener to the
 * inherited send method. Every method returns void and keeps nothing between calls, so results
 * reach the caller only through the ResponseListener, and no call order is enforced here. The
 * fifteen methods from refreshToken to resetLoginPassword, plus updateUser, use the send overload
 * with a trailing false. The other fifteen use the five-argument overload, so check which one a
 * copied method calls.
 */
package com.rd.yibao.server.api;

import android.content.Context;

import com.rd.yibao.server.RequestCode;
import com.rd.yibao.server.ResponseListener;
import com.rd.yibao.server.params.CheckMobileParam;
import com.rd.yibao.server.params.FastLoginParam;
import com.rd.yibao.server.params.FollowFundParam;
import com.rd.yibao.server.params.FollowPortfolioParam;
import com.rd.yibao.server.params.FollowUserParam;
import com.rd.yibao.server.params.GetFundHoldDetailParam;
import com.rd.yibao.server.params.GetHistoryListParam;
import com.rd.yibao.server.params.GetHoldListParam;
import com.rd.yibao.server.params.GetMyPortfolioListParam;
import com.rd.yibao.server.params.GetProtocolListParam;
import com.rd.yibao.server.params.GetRefreshTokenParam;
import com.rd.yibao.server.params.GetRegardFundListParam;
import com.rd.yibao.server.params.GetRegardPortfolioListParam;
import com.rd.yibao.server.params.GetRegardUserListParam;
import com.rd.yibao.server.params.GetSmsCodeParam;
import com.rd.yibao.server.params.GetTradeRecordListParam;
import com.rd.yibao.server.params.GetUserCardParam;
import com.rd.yibao.server.params.GetUserParam;
import com.rd.yibao.server.params.LoginParam;
import com.rd.yibao.server.params.LogoutParam;
import com.rd.yibao.server.params.ModifyTradePasswordParam;
import com.rd.yibao.server.params.RegisterParam;
import com.rd.yibao.server.params.ResetLoginPasswordParam;
import com.rd.yibao.server.params.ResetTradePasswordModifyParam;
import com.rd.yibao.server.params.ResetTradePasswordParam;
import com.rd.yibao.server.params.SetTradePasswordParam;
import com.rd.yibao.server.params.UpdateUserParam;
import com.rd.yibao.server.params.UploadImageParam;
import com.rd.yibao.server.params.VerifyCodeParam;
import com.rd.yibao.server.params.VerifyTradePasswordParam;
import com.rd.yibao.server.responses.CheckMobileResponse;
import com.rd.yibao.server.responses.CommonResponse;
import com.rd.yibao.server.responses.GetFundHoldDetailResponse;
import com.rd.yibao.server.responses.GetHistoryListResponse;
import com.rd.yibao.server.responses.GetHoldListResponse;
import com.rd.yibao.server.responses.GetMyPortfolioListResponse;
import com.rd.yibao.server.responses.GetProtocolListResponse;
import com.rd.yibao.server.responses.GetRefreshTokenResponse;
import com.rd.yibao.server.responses.GetRegardFundListResponse;
import com.rd.yibao.server.responses.GetRegardPortfolioListResponse;
import com.rd.yibao.server.responses.GetRegardUserListResponse;
import com.rd.yibao.server.responses.GetSmsCodeResponse;
import com.rd.yibao.server.responses.GetTradeRecordListResponse;
import com.rd.yibao.server.responses.GetUserCardResponse;
import com.rd.yibao.server.responses.GetUserResponse;
import com.rd.yibao.server.responses.LoginResponse;
import com.rd.yibao.server.responses.UploadImageResponse;

/**
 * This class covers the customer, auth and security endpoints, all numbered in the 10xx block.
 * Each number from 1001 to 1031 is used exactly once and not in method order, so check the whole
 * class before choosing a new one.
 */
public class CustomerApi extends BaseService {

    /**
     * Each of the 31 URL constants here is passed by exactly one method, but constant and method
     * names often differ, so trace an endpoint through its send call rather than by name; for
     * example forgetTradePasswordCheckUrl is used by checkResetTradePassword and userBasicUrl by
     * fetchUser.
     */
    private static final String updateCustomerUrl = "https://api.fundservice.example/services/customer/update";
    private static final String userCardUrl = "https://api.fundservice.example/services/customer/introCard";
    private static final String userBasicUrl = "https://api.fundservice.example/services/customer/basic";
    private static final String tradePasswordChangeUrl = "https://api.fundservice.example/services/security/tradePassword/change";
    private static final String verifyTradePasswordUrl = "https://api.fundservice.example/services/security/verify/tradePassword";
    private static final String loginPasswordChangeUrl = "https://api.fundservice.example/services/security/loginPassword/change";
    /**
     * The five constants from refreshTokenUrl to fastLoginUrl are all sent with the trailing
     * false. Three of them, for register, login and fastLogin, read their replies into the same
     * LoginResponse class.
     */
    private static final String refreshTokenUrl = "https://api.fundservice.example/services/auth/oauth2/refresh";
    private static final String registerUrl = "https://api.fundservice.example/services/auth/oauth2/register";
    private static final String logoutUrl = "https://api.fundservice.example/services/auth/oauth2/logout";
    private static final String loginUrl = "https://api.fundservice.example/services/auth/oauth2/login";
    private static final String fastLoginUrl = "https://api.fundservice.example/services/auth/oauth2/fastLogin";
    private static final String checkMobileUrl = "https://api.fundservice.example/services/customer/mobile/check";
    private static final String smsCodeUrl = "https://api.fundservice.example/services/auth/sms/verifyCode";
    private static final String verifyMobileCodeUrl = "https://api.fundservice.example/services/security/verifyMobileCode";
    /**
     * setTradePasswordUrl and resetTradePasswordUrl are separate endpoints with their own param
     * types, SetTradePasswordParam and ResetTradePasswordModifyParam.
     */
    private static final String setTradePasswordUrl = "https://api.fundservice.example/services/security/tradePassword/set";
    private static final String resetTradePasswordUrl = "https://api.fundservice.example/services/security/tradePassword/reset";
    private static final String forgetTradePasswordCheckUrl = "https://api.fundservice.example/services/security/tradePassword/forget/check";
    /**
     * myPortfolioListUrl and the three attention list constants after it feed list queries that
     * use the five-argument send overload.
     */
    private static final String myPortfolioListUrl = "https://api.fundservice.example/services/customer/scheme/list";
    private static final String regardFundListUrl = "https://api.fundservice.example/services/customer/attention/fund/list";
    private static final String regardUserListUrl = "https://api.fundservice.example/services/customer/attention/customer/list";
    private static final String regardPortfolioListUrl = "https://api.fundservice.example/services/customer/attention/scheme/list";
    /**
     * Each of these three follow constants is used by a follow method that reads into
     * CommonResponse, while the list constants above feed calls that read into their own list
     * response classes.
     */
    private static final String followUserUrl = "https://api.fundservice.example/services/customer/attention/customer";
    private static final String followFundUrl = "https://api.fundservice.example/services/customer/attention/fund";
    private static final String followPortfolioUrl = "https://api.fundservice.example/services/customer/attention/scheme";
    private static final String resetLoginPasswordUrl = "https://api.fundservice.example/services/security/loginPassword/reset";
    /**
     * These feed getTradeRecordList, getFundHoldDetail, getHistoryList and getHoldList, all sent
     * without the trailing false.
     */
    private static final String tradeRecordsUrl = "https://api.fundservice.example/services/customer/product/tradeRecords";
    private static final String holdDetailUrl = "https://api.fundservice.example/services/customer/product/possess/detail";
    private static final String protocolListUrl = "https://api.fundservice.example/services/protocolslog/getByUser";
    private static final String historyListUrl = "https://api.fundservice.example/services/customer/product/history";
    private static final String holdListUrl = "https://api.fundservice.example/services/customer/product/possess";
    private static final String uploadImageUrl = "https://api.fundservice.example/services/customer/upload/image";

    /**
     * Only hands the Context to BaseService; the class adds no instance fields, so any
     * per-instance state comes from BaseService.
     */
    public CustomerApi(Context context) {
        super(context);
    }

    /**
     * 刷新Token
     *
     * @param param
     * @param listener
     */
    public void refreshToken(GetRefreshTokenParam param, ResponseListener listener) {
        // Sent with the trailing false, with the reply read into GetRefreshTokenResponse; since
        // the method is void, the caller gets the result only through the listener.
        send(param, GetRefreshTokenResponse.class, refreshTokenUrl, RequestCode.GET_REFRESH_TOKEN, listener, false);
    }

    /**
     * 注册
     *
     * @param param
     * @param listener
     */
    public void register(RegisterParam param, ResponseListener listener) {
        // Registration reads into LoginResponse, as login and fastLogin do, so the response class
        // alone does not tell these three calls apart; the request code, REGISTER here, does.
        send(param, LoginResponse.class, registerUrl, RequestCode.REGISTER, listener, false);
    }

    /**
     * 注销
     *
     * @param param
     * @param listener
     */
    public void logout(LogoutParam param, ResponseListener listener) {
        // CommonResponse is the reply class of thirteen methods in this class, this one included,
        // so a change to that class affects all of them.
        send(param, CommonResponse.class, logoutUrl, RequestCode.LOGOUT, listener, false);
    }

    /**
     * 登录
     *
     * @param param
     * @param listener
     */
    public void login(LoginParam param, ResponseListener listener) {
        send(param, LoginResponse.class, loginUrl, RequestCode.LOGIN, listener, false);
    }

    /**
     * 快速登录
     *
     * @param param
     * @param listener
     */
    public void fastLogin(FastLoginParam param, ResponseListener listener) {
        // Takes FastLoginParam instead of LoginParam but uses the same LoginResponse class, with
        // its own URL and the FAST_LOGIN code.
        send(param, LoginResponse.class, fastLoginUrl, RequestCode.FAST_LOGIN, listener, false);
    }

    /**
     * 验证手机号
     *
     * @param param
     * @param listener
     */
    public void checkMobile(CheckMobileParam param, ResponseListener listener) {
        // The only method here that reads into CheckMobileResponse; like the other sign-in calls,
        // it is sent with the trailing false.
        send(param, CheckMobileResponse.class, checkMobileUrl, RequestCode.CHECK_MOBILE, listener, false);
    }

    /**
     * 获取短信验证码
     *
     * @param param
     * @param listener
     */
    public void getSmsCode(GetSmsCodeParam param, ResponseListener listener) {
        // GetSmsCodeResponse is specific to this call, while verifyMobileCode below reads its
        // reply into CommonResponse; the two are separate requests, and this class does not link
        // them.
        send(param, GetSmsCodeResponse.class, smsCodeUrl, RequestCode.GET_SMS_CODE, listener, false);
    }

    /**
     * 验证短信验证码
     *
     * @param param
     * @param listener
     */
    public void verifyMobileCode(VerifyCodeParam param, ResponseListener listener) {
        // The param type VerifyCodeParam, the code RequestCode.VERIFY_CODE and the constant
        // verifyMobileCodeUrl all name this one call differently, so search for each when changing
        // it.
        send(param, CommonResponse.class, verifyMobileCodeUrl, RequestCode.VERIFY_CODE, listener, false);
    }

    /**
     * 修改交易密码
     *
     * @param param
     * @param listener
     */
    public void modifyTradePassword(ModifyTradePasswordParam param, ResponseListener listener) {
        // ModifyTradePasswordParam is also the param type of changeLoginPassword, so a change to
        // that class reaches both calls.
        send(param, CommonResponse.class, tradePasswordChangeUrl, RequestCode.MODIFY_TRADE_PASSWORD, listener, false);
    }

    /**
     * 验证交易密码
     *
     * @param param
     * @param listener
     */
    public void verifyTradePassword(VerifyTradePasswordParam param, ResponseListener listener) {
        // verifyTradePassword, setTradePassword and the two reset calls all read into
        // CommonResponse and pass false; only the param type, URL and code differ between them.
        send(param, CommonResponse.class, verifyTradePasswordUrl, RequestCode.VERIFY_TRADE_PASSWORD, listener, false);
    }

    /**
     * 设置交易密码
     *
     * @param param
     * @param listener
     */
    public void setTradePassword(SetTradePasswordParam param, ResponseListener listener) {
        send(param, CommonResponse.class, setTradePasswordUrl, RequestCode.SET_TRADE_PASSWORD, listener, false);
    }

    /**
     * 重置交易密码校验
     *
     * @param param
     * @param listener
     */
    public void checkResetTradePassword(ResetTradePasswordParam param, ResponseListener listener) {
        // Goes to the check endpoint, not the reset one. Its RESET_TRADE_PASSWORD code and the
        // RESET_TRADE_PASSWORD_MODIFY code of resetTradePassword are easy to swap when editing
        // either call.
        send(param, CommonResponse.class, forgetTradePasswordCheckUrl, RequestCode.RESET_TRADE_PASSWORD, listener, false);
    }

    /**
     * 重置交易密码
     *
     * @param param
     * @param listener
     */
    public void resetTradePassword(ResetTradePasswordModifyParam param, ResponseListener listener) {
        send(param, CommonResponse.class, resetTradePasswordUrl, RequestCode.RESET_TRADE_PASSWORD_MODIFY, listener, false);
    }

    /**
     * 修改登录密码
     *
     * @param param
     * @param listener
     */
    public void changeLoginPassword(ModifyTradePasswordParam param, ResponseListener listener) {
        // The login password change reuses ModifyTradePasswordParam, the param type of
        // modifyTradePassword. Only the URL and the number 1003 tell the two apart.
        send(param, CommonResponse.class, loginPasswordChangeUrl, RequestCode.MODIFY_LOGIN_PASSWORD, listener, false);
    }

    /**
     * 重置登录密码
     *
     * @param param
     * @param listener
     */
    public void resetLoginPassword(ResetLoginPasswordParam param, ResponseListener listener) {
        // Has its own ResetLoginPasswordParam, unlike changeLoginPassword, which borrows the trade
        // password param type. It is the last call sent with the trailing false before updateUser.
        send(param, CommonResponse.class, resetLoginPasswordUrl, RequestCode.RESET_LOGIN_PASSWORD, listener, false);
    }

    /**
     * 交易记录
     *
     * @param param
     * @param listener
     */
    public void getTradeRecordList(GetTradeRecordListParam param, ResponseListener listener) {
        // From here to the end, every call except updateUser uses the five-argument send overload
        // without the trailing false; what that flag changes is decided inside send, not here.
        send(param, GetTradeRecordListResponse.class, tradeRecordsUrl, RequestCode.GET_TRADE_RECORD_LIST, listener);
    }

    /**
     * 基金持有详情
     *
     * @param param
     * @param listener
     */
    public void getFundHoldDetail(GetFundHoldDetailParam param, ResponseListener listener) {
        // Reads a single holding into GetFundHoldDetailResponse, while getHoldList reads the whole
        // list into GetHoldListResponse; they use separate URL constants and codes.
        send(param, GetFundHoldDetailResponse.class, holdDetailUrl, RequestCode.GET_FUND_HOLD_DETAIL, listener);
    }

    /**
     * 获取协议列表
     *
     * @param param
     * @param listener
     */
    public void fetchProtocolList(GetProtocolListParam param, ResponseListener listener) {
        // Named fetch like fetchUser, unlike the get lookups around it; the prefix has no effect
        // on how the request is sent.
        send(param, GetProtocolListResponse.class, protocolListUrl, RequestCode.GET_PROTOCOL_LIST, listener);
    }

    /**
     * 持有历史查询
     *
     * @param param
     * @param listener
     */
    public void getHistoryList(GetHistoryListParam param, ResponseListener listener) {
        send(param, GetHistoryListResponse.class, historyListUrl, RequestCode.GET_HISTORY_LIST, listener);
    }

    /**
     * 持有列表查询
     *
     * @param param
     * @param listener
     */
    public void getHoldList(GetHoldListParam param, ResponseListener listener) {
        send(param, GetHoldListResponse.class, holdListUrl, RequestCode.GET_HOLD_LIST, listener);
    }

    /**
     * 我的投资组合列表查询
     *
     * @param param
     * @param listener
     */
    public void getMyPortfolioList(GetMyPortfolioListParam param, ResponseListener listener) {
        // Kept apart from getRegardPortfolioList below by a different param, response class, URL
        // and code.
        send(param, GetMyPortfolioListResponse.class, myPortfolioListUrl, RequestCode.GET_MY_PORTFOLIO_LIST, listener);
    }

    /**
     * 我关注的基金列表查询
     *
     * @param param
     * @param listener
     */
    public void getRegardFundList(GetRegardFundListParam param, ResponseListener listener) {
        // The three regard list calls pair with the three follow calls further down: each list has
        // its own response class, while each follow call reads into CommonResponse.
        send(param, GetRegardFundListResponse.class, regardFundListUrl, RequestCode.GET_REGARD_FUND_LIST, listener);
    }

    /**
     * 我关注的用户列表查询
     *
     * @param param
     * @param listener
     */
    public void getRegardUserList(GetRegardUserListParam param, ResponseListener listener) {
        send(param, GetRegardUserListResponse.class, regardUserListUrl, RequestCode.GET_REGARD_USER_LIST, listener);
    }

    /**
     * 我关注的投资组合查询
     *
     * @param param
     * @param listener
     */
    public void getRegardPortfolioList(GetRegardPortfolioListParam param, ResponseListener listener) {
        send(param, GetRegardPortfolioListResponse.class, regardPortfolioListUrl, RequestCode.GET_REGARD_PORTFOLIO_LIST, listener);
    }

    /**
     * 關注用户
     *
     * @param param
     * @param listener
     */
    public void followUser(FollowUserParam param, ResponseListener listener) {
        // The three follow calls differ only in param type, URL and request code, and each is sent
        // without the trailing false, unlike updateUser after them.
        send(param, CommonResponse.class, followUserUrl, RequestCode.FOLLOW_USER, listener);
    }

    /**
     * 关注基金
     *
     * @param param
     * @param listener
     */
    public void followFund(FollowFundParam param, ResponseListener listener) {
        send(param, CommonResponse.class, followFundUrl, RequestCode.FOLLOW_FUND, listener);
    }

    /**
     * 关注投资组合
     *
     * @param param
     * @param listener
     */
    public void followPortfolio(FollowPortfolioParam param, ResponseListener listener) {
        send(param, CommonResponse.class, followPortfolioUrl, RequestCode.FOLLOW_PORTFOLIO, listener);
    }

    /**
     * 更新用户信息
     *
     * @param param
     * @param listener
     */
    public void updateUser(UpdateUserParam param, ResponseListener listener) {
        // Passes the trailing false, unlike the lookups and follow calls around it, and reads only
        // a CommonResponse, so the reply carries no user-specific response type.
        send(param, CommonResponse.class, updateCustomerUrl, RequestCode.UPDATE_USER, listener, false);
    }

    /**
     * 获取个人信息名片
     *
     * @param param
     * @param listener
     */
    public void getUserCard(GetUserCardParam param, ResponseListener listener) {
        // getUserCard and fetchUser read into different classes, GetUserCardResponse and
        // GetUserResponse, from different URL constants.
        send(param, GetUserCardResponse.class, userCardUrl, RequestCode.GET_USER_CARD, listener);
    }

    /**
     * 获取用户信息
     *
     * @param param
     * @param listener
     */
    public void fetchUser(GetUserParam param, ResponseListener listener) {
        send(param, GetUserResponse.class, userBasicUrl, RequestCode.GET_USER, listener);
    }

    /**
     * 上传图片
     *
     * @param param
     * @param listener
     */
    public void uploadImage(UploadImageParam param, ResponseListener listener) {
        // The image upload goes through the same five-argument send call as the plain queries;
        // nothing in this method treats the upload differently, so any special handling lies
        // outside it.
        send(param, UploadImageResponse.class, uploadImageUrl, RequestCode.UPLOAD_IMAGE, listener);
    }
}

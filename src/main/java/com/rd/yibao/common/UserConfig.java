/*
 * Keeps the signed-in user's profile, auth tokens and one bank card in the private preferences
 * file and mirrors them in three cached objects. getUserInfo, getAuthInfo and getCardInfo re-read
 * every field from preferences into the same reused instance, so a reference a caller already
 * holds reflects each reload. The store methods commit their writes and then call these getters to
 * refresh the caches. Single-field setters change a cached object only if it already exists and
 * always persist the value. init must run before any of this, because prefs stays null until then.
 */
package com.rd.yibao.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rd.yibao.server.info.AuthInfo;
import com.rd.yibao.server.info.CardInfo;
import com.rd.yibao.server.info.LoginInfo;
import com.rd.yibao.server.info.UserInfo;

import java.util.List;

public class UserConfig {
	
	private static final String USER_INFO_PREF_NAME = "user_info";
	
	/** 用户编号=userNo */
	public static final String KEY_USER_NO = "userNo";
	/** 昵称 **/
	public static final String KEY_NICKNAME = "nickname";
	/** 头像地址 */
	public static final String KEY_HEAD_IMAGE_URL = "headImageUrl";
	/** 用户签名 */
	public static final String KEY_CONTENT = "content";
	/** 手机号码 */
	public static final String KEY_MOBILE_NO = "mobileNo";
	/** 是否绑定银行卡 */
	public static final String KEY_BINDING_CARD_STATUS = "bindingCardStatus";
	/** 是否设置交易密码 */
	public static final String KEY_TRADE_PASSWD_STATUS = "tradePasswdStatus";
	/** 二维码 */
	public static final String KEY_QRCODE = "qrcode";
	/** 投资人风险能力评级 */
	public static final String KEY_INVEST_RISK_TOLERANCE = "investRiskTolerance";
	/** 表示是否设置登录密码 */
	public static final String KEY_SET_LOGIN_PASSWORD = "setLoginPassword";
	/** 申请重置交易密码发送验证码时间戳 */
	public static final String KEY_APPLY_RESET_SEND_VERIFY_CODE_TIMESTAMP = "applyResetSendVerifyCodeTimestamp";
	/** 申请重置交易密码状态 */
	public static final String KEY_APPLY_RESET_TRADE_PASSWORD_STATUS = "applyResetTradePasswordStatus";

	
	/** clientId */
	public static final String KEY_CLIENT_ID = "clientId";
	/** accessToken */
	public static final String KEY_ACCESS_TOKEN = "accessToken";
	/** refreshToken */
	public static final String KEY_REFRESH_TOKEN = "refreshToken";
	/** accessToken 有效期截止日期 */
	public static final String KEY_ACCESS_TOKEN_EXPIRES_IN = "accessTokenExpires";
	/** refreshToken 有效期截止日期 */
	public static final String KEY_REFRESH_TOKEN_EXPIRES_IN = "refreshTokenExpires";
	
	/** 银行卡号 */
	public static final String KEY_BANK_CARD_NO = "bankCardNo";
	/** 银行代码 */
	public static final String KEY_BANK_CODE = "bankCode";
	/** 银行名称 */
	public static final String KEY_BANK_NAME = "bankName";
	/** 银行预留手机号码 */
	public static final String KEY_BANK_MOBILE_NO = "bankMobileNo";
	/** 单笔限额 */
	public static final String KEY_BANK_PER_LIMIT = "bankPerLimit";
	/** 每日限额 */
	public static final String KEY_BANK_DAY_LIMIT = "bankDayLimit";
	
	/**
	 * Created on the first getInstance call and reused for the life of the process.
	 */
	private static UserConfig instance;
	
	private Context context;
	private SharedPreferences prefs;
	
	/**
	 * Each cache is created on its first load and then reused; null here means not loaded yet, not
	 * logged out.
	 */
	private UserInfo userInfo;
	private AuthInfo authInfo;
	private CardInfo cardInfo;
	
	/**
	 * Lazy singleton; init still has to be called on the returned instance before preferences can
	 * be read.
	 */
	public static UserConfig getInstance() {
		if (instance == null) {
			instance = new UserConfig();
		}
		return instance;
	}
	
	/**
	 * Opens the preference file in private mode; calling init again replaces the context and the
	 * preference handle.
	 */
	public void init(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(USER_INFO_PREF_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Overwrites every profile field of the reused object from preferences. Missing keys therefore
	 * give null strings, false flags and a risk tolerance of -1 rather than a null result, which
	 * is also what callers see after removeLoginInfo.
	 */
	public UserInfo getUserInfo() {
		if (this.userInfo == null) {
			this.userInfo = new UserInfo();
		}
		userInfo.setUserNo(prefs.getString(KEY_USER_NO, null));
		userInfo.setNickname(prefs.getString(KEY_NICKNAME, null));
		userInfo.setHeadImageUrl(prefs.getString(KEY_HEAD_IMAGE_URL, null));
		userInfo.setContent(prefs.getString(KEY_CONTENT, null));
		userInfo.setMobileNo(prefs.getString(KEY_MOBILE_NO, null));
		userInfo.setBindingCardStatus(prefs.getBoolean(KEY_BINDING_CARD_STATUS, false));
		userInfo.setTradePasswdStatus(prefs.getBoolean(KEY_TRADE_PASSWD_STATUS, false));
		userInfo.setQr(prefs.getString(KEY_QRCODE, null));
		
		userInfo.setInvestRiskTolerance(prefs.getInt(KEY_INVEST_RISK_TOLERANCE, -1));
		userInfo.setSetLoginPassword(prefs.getBoolean(KEY_SET_LOGIN_PASSWORD, false));
		userInfo.setApplyResetSendVerifyCodeTimestamp(prefs.getString(KEY_APPLY_RESET_SEND_VERIFY_CODE_TIMESTAMP, null));
		userInfo.setApplyResetTradePasswordStatus(prefs.getString(KEY_APPLY_RESET_TRADE_PASSWORD_STATUS, null));
		
		return this.userInfo;
	}
	
	/**
	 * Same reload pattern for tokens: all five fields are overwritten from preferences, so absent
	 * keys leave them null.
	 */
	public AuthInfo getAuthInfo() {
		if (this.authInfo == null) {
			this.authInfo = new AuthInfo();
		}
		authInfo.setClientId(prefs.getString(KEY_CLIENT_ID, null));
		authInfo.setAccessToken(prefs.getString(KEY_ACCESS_TOKEN, null));
		authInfo.setRefreshToken(prefs.getString(KEY_REFRESH_TOKEN, null));
		authInfo.setAccessTokenExpires(prefs.getString(KEY_ACCESS_TOKEN_EXPIRES_IN, null));
		authInfo.setRefreshTokenExpires(prefs.getString(KEY_REFRESH_TOKEN_EXPIRES_IN, null));
		
		return this.authInfo;
	}
	
	/**
	 * Without stored card data the strings come back null and both limits come back 0.
	 */
	public CardInfo getCardInfo() {
		if (cardInfo == null) {
			cardInfo = new CardInfo();
		}
		cardInfo.setBankCardNo(prefs.getString(KEY_BANK_CARD_NO, null));
		cardInfo.setBankCode(prefs.getString(KEY_BANK_CODE, null));
		cardInfo.setBankName(prefs.getString(KEY_BANK_NAME, null));
		cardInfo.setMobileNo(prefs.getString(KEY_BANK_MOBILE_NO, null));
		cardInfo.setPerLimit(prefs.getLong(KEY_BANK_PER_LIMIT, 0));
		cardInfo.setDayLimit(prefs.getLong(KEY_BANK_DAY_LIMIT, 0));
		
		return cardInfo;
	}
	
	/**
	 * Does nothing unless both the customer part and the auth part are present, so an incomplete
	 * response never writes half a login.
	 */
	public void storeLoginInfo(LoginInfo info) {
		if (info == null || (info.getCustomer() == null || info.getAuth() == null)) 
			return;
		
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(KEY_USER_NO, info.getCustomer().getUserNo());
		editor.putString(KEY_NICKNAME, info.getCustomer().getNickname());
		editor.putString(KEY_HEAD_IMAGE_URL, info.getCustomer().getHeadImageUrl());
		editor.putString(KEY_CONTENT, info.getCustomer().getContent());
		editor.putString(KEY_MOBILE_NO, info.getCustomer().getMobileNo());
		editor.putBoolean(KEY_BINDING_CARD_STATUS, info.getCustomer().isBindingCardStatus());
		editor.putBoolean(KEY_TRADE_PASSWD_STATUS, info.getCustomer().isTradePasswdStatus());
		editor.putString(KEY_QRCODE, info.getCustomer().getQr());
		editor.putInt(KEY_INVEST_RISK_TOLERANCE, info.getCustomer().getInvestRiskTolerance());
		editor.putBoolean(KEY_SET_LOGIN_PASSWORD, info.getCustomer().isSetLoginPassword());
		editor.putString(KEY_APPLY_RESET_TRADE_PASSWORD_STATUS, info.getCustomer().getApplyResetTradePasswordStatus());
		
		editor.putString(KEY_CLIENT_ID, info.getAuth().getClientId());
		editor.putString(KEY_ACCESS_TOKEN, info.getAuth().getAccessToken());
		editor.putString(KEY_REFRESH_TOKEN, info.getAuth().getRefreshToken());
		editor.putString(KEY_ACCESS_TOKEN_EXPIRES_IN, info.getAuth().getAccessTokenExpires());
		editor.putString(KEY_REFRESH_TOKEN_EXPIRES_IN, info.getAuth().getRefreshTokenExpires());
		
		// Only the first card in the list is stored; a null or empty list leaves the previously
		// stored card keys unchanged rather than clearing them.
		List<CardInfo> bankCardList = info.getCustomer().getBankCardList();
		if (bankCardList != null && bankCardList.size() != 0) {
			editor.putString(KEY_BANK_CARD_NO, bankCardList.get(0).getBankCardNo());
			editor.putString(KEY_BANK_CODE, bankCardList.get(0).getBankCode());
			editor.putString(KEY_BANK_NAME, bankCardList.get(0).getBankName());
			editor.putString(KEY_BANK_MOBILE_NO, bankCardList.get(0).getMobileNo());
			editor.putLong(KEY_BANK_PER_LIMIT, bankCardList.get(0).getPerLimit());
			editor.putLong(KEY_BANK_DAY_LIMIT, bankCardList.get(0).getDayLimit());
		}
		
		// Commit first, then reload all three caches so that they match what was just written.
		editor.commit();
		getUserInfo();
		getAuthInfo();
		getCardInfo();
	}
	
	/**
	 * Calls reset on each cached object that exists, then deletes every key the store methods and
	 * setters write, in a single commit. Later getters then read the fallback values: null
	 * strings, false flags, -1 tolerance and zero limits.
	 */
	public void removeLoginInfo() {
		if (userInfo != null) {
			userInfo.reset();
		}
		if (authInfo != null) {
			authInfo.reset();
		}
		if (cardInfo != null) {
			cardInfo.reset();
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.remove(KEY_USER_NO);
		editor.remove(KEY_NICKNAME);
		editor.remove(KEY_HEAD_IMAGE_URL);
		editor.remove(KEY_CONTENT);
		editor.remove(KEY_MOBILE_NO);
		editor.remove(KEY_BINDING_CARD_STATUS);
		editor.remove(KEY_TRADE_PASSWD_STATUS);
		editor.remove(KEY_QRCODE);
		editor.remove(KEY_INVEST_RISK_TOLERANCE);
		editor.remove(KEY_SET_LOGIN_PASSWORD);
		editor.remove(KEY_APPLY_RESET_TRADE_PASSWORD_STATUS);
		
		editor.remove(KEY_CLIENT_ID);
		editor.remove(KEY_ACCESS_TOKEN);
		editor.remove(KEY_REFRESH_TOKEN);
		editor.remove(KEY_ACCESS_TOKEN_EXPIRES_IN);
		editor.remove(KEY_REFRESH_TOKEN_EXPIRES_IN);
		
		editor.remove(KEY_BANK_CARD_NO);
		editor.remove(KEY_BANK_CODE);
		editor.remove(KEY_BANK_NAME);
		editor.remove(KEY_BANK_MOBILE_NO);
		editor.remove(KEY_BANK_PER_LIMIT);
		editor.remove(KEY_BANK_DAY_LIMIT);
		
		editor.commit();
	}
	
	/**
	 * Writes all five token fields as given; a null field removes its key, since putString with
	 * null acts as a removal. Only the auth cache is refreshed afterwards.
	 */
	public void storeAuthInfo(AuthInfo info) {
		if (info == null) 
			return;
		
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(KEY_CLIENT_ID, info.getClientId());
		editor.putString(KEY_ACCESS_TOKEN, info.getAccessToken());
		editor.putString(KEY_REFRESH_TOKEN, info.getRefreshToken());
		editor.putString(KEY_ACCESS_TOKEN_EXPIRES_IN, info.getAccessTokenExpires());
		editor.putString(KEY_REFRESH_TOKEN_EXPIRES_IN, info.getRefreshTokenExpires());
		editor.commit();
		getAuthInfo();
	}
	
	/**
	 * Writes the profile fields and, when the list has at least one card, the first card. It then
	 * reloads all three caches, and the auth keys stay as they were.
	 */
	public void storeUserInfo(UserInfo info) {
		if (info == null) 
			return;
		
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(KEY_USER_NO, info.getUserNo());
		editor.putString(KEY_NICKNAME, info.getNickname());
		editor.putString(KEY_HEAD_IMAGE_URL, info.getHeadImageUrl());
		editor.putString(KEY_CONTENT, info.getContent());
		editor.putString(KEY_MOBILE_NO, info.getMobileNo());
		editor.putBoolean(KEY_BINDING_CARD_STATUS, info.isBindingCardStatus());
		editor.putBoolean(KEY_TRADE_PASSWD_STATUS, info.isTradePasswdStatus());
		editor.putString(KEY_QRCODE, info.getQr());
		editor.putInt(KEY_INVEST_RISK_TOLERANCE, info.getInvestRiskTolerance());
		editor.putBoolean(KEY_SET_LOGIN_PASSWORD, info.isSetLoginPassword());
		editor.putString(KEY_APPLY_RESET_TRADE_PASSWORD_STATUS, info.getApplyResetTradePasswordStatus());
		
		List<CardInfo> bankCardList = info.getBankCardList();
		if (bankCardList != null && bankCardList.size() != 0) {
			editor.putString(KEY_BANK_CARD_NO, bankCardList.get(0).getBankCardNo());
			editor.putString(KEY_BANK_CODE, bankCardList.get(0).getBankCode());
			editor.putString(KEY_BANK_NAME, bankCardList.get(0).getBankName());
			editor.putString(KEY_BANK_MOBILE_NO, bankCardList.get(0).getMobileNo());
			editor.putLong(KEY_BANK_PER_LIMIT, bankCardList.get(0).getPerLimit());
			editor.putLong(KEY_BANK_DAY_LIMIT, bankCardList.get(0).getDayLimit());
		}
		
		editor.commit();
		getUserInfo();
		getAuthInfo();
		getCardInfo();
	}
	
	/**
	 * Writes one card directly, replacing any first-card data stored by the login or profile
	 * methods, and refreshes only the card cache.
	 */
	public void storeCardInfo(CardInfo info) {
		if (info == null) 
			return;
		
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putString(KEY_BANK_CARD_NO, info.getBankCardNo());
		editor.putString(KEY_BANK_CODE, info.getBankCode());
		editor.putString(KEY_BANK_NAME, info.getBankName());
		editor.putString(KEY_BANK_MOBILE_NO, info.getMobileNo());
		editor.putLong(KEY_BANK_PER_LIMIT, info.getPerLimit());
		editor.putLong(KEY_BANK_DAY_LIMIT, info.getDayLimit());
		
		editor.commit();
		getCardInfo();
	}
	
	/**
	 * Loads the auth cache only while it is null; after that it returns the cached token without
	 * reading preferences again.
	 */
	public String getAccessToken() {
		ensureAuthInfo();
		return authInfo.getAccessToken();
	}

	/**
	 * Updates the cache only if it is already loaded; otherwise the persisted value is picked up
	 * when ensureAuthInfo first loads the cache.
	 */
	public void setAccessToken(String accessToken) {
		if (this.authInfo != null) {
			this.authInfo.setAccessToken(accessToken);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_ACCESS_TOKEN, accessToken);
		editor.commit();
	}
	
	public String getUserNo() {
		ensureUserInfo();
		return this.userInfo.getUserNo();
	}
	
	/**
	 * Like the other single-field setters, this changes the cached object only when it exists and
	 * always commits the new value.
	 */
	public void setUserNo(String userNo) {
		if (this.userInfo != null) {
			this.userInfo.setUserNo(userNo);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_USER_NO, userNo);
		editor.commit();
	}
	
	/**
	 * Treats the user as logged in exactly when the stored user number is neither null nor empty,
	 * the test TextUtils.isEmpty applies.
	 */
	public boolean isLogin() {
		// 返回值确定用户是否登录
		return !TextUtils.isEmpty(getUserNo());
	}
	
	/**
	 * Re-reads card data from preferences on every call and requires a card number of at least
	 * four characters: "6222" passes, while "622" or null does not.
	 */
	public boolean hasCard() {
		CardInfo cardInfo = getCardInfo();
		String bankCardNO = cardInfo.getBankCardNo();
		return !TextUtils.isEmpty(bankCardNO) && bankCardNO.length() >= 4;
	}
	
	public String getNickname() {
		ensureUserInfo();
		return userInfo.getNickname();
	}
	
	public void setNickname(String nickname) {
		if (this.userInfo != null) {
			this.userInfo.setNickname(nickname);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_NICKNAME, nickname);
		editor.commit();
	}
	
	public String getSign() {
		ensureUserInfo();
		return userInfo.getContent();
	}
	
	public void setSign(String content) {
		if (this.userInfo != null) {
			this.userInfo.setContent(content);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_CONTENT, content);
		editor.commit();
	}
	
	public String getHeadImageUrl() {
		ensureUserInfo();
		return userInfo.getHeadImageUrl();
	}
	
	public void setHeadImageUrl(String headImageUrl) {
		if (this.userInfo != null) {
			this.userInfo.setHeadImageUrl(headImageUrl);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_HEAD_IMAGE_URL, headImageUrl);
		editor.commit();
	}
	
	public boolean isTradePasswdStatus() {
		ensureUserInfo();
		return userInfo.isTradePasswdStatus();
	}
	
	public void setTradePasswdStatus(boolean status) {
		if (this.userInfo != null) {
			this.userInfo.setTradePasswdStatus(status);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_TRADE_PASSWD_STATUS, status);
		editor.commit();
	}
	
	/**
	 * Returns -1 when no tolerance has ever been stored, or after removeLoginInfo.
	 */
	public int getInvestRiskTolerance() {
		ensureUserInfo();
		return userInfo.getInvestRiskTolerance();
	}
	
	public void setInvestRiskTolerance(int investRiskTolerance) {
		if (this.userInfo != null) {
			this.userInfo.setInvestRiskTolerance(investRiskTolerance);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_INVEST_RISK_TOLERANCE, investRiskTolerance);
		editor.commit();
	}
	
	public String getMobileNo() {
		ensureUserInfo();
		return userInfo.getMobileNo();
	}
	
	public boolean isBindingCardStatus() {
		ensureUserInfo();
		return userInfo.isBindingCardStatus();
	}
	
	/**
	 * Loads the profile cache from preferences only on first use; getUserInfo already assigns the
	 * field, so this assignment stores the same instance again.
	 */
	private void ensureUserInfo() {
		if (userInfo == null) {
			userInfo = getUserInfo();
		}
	}
	
	/**
	 * Same first-use loading for the auth cache, used by getAccessToken.
	 */
	private void ensureAuthInfo() {
		if (authInfo == null) {
			authInfo = getAuthInfo();
		}
	}
	
	private void ensureCardInfo() {
		if (cardInfo == null) {
			cardInfo = getCardInfo();
		}
	}
}

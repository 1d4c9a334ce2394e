/*
 * Stores app-wide settings in two private SharedPreferences files. One file holds fixed keys such
 * as the last mobile number, push token, script version, server and web addresses, server config
 * and update state; the other holds gesture strings under keys the caller chooses. getInstance
 * returns one lazily created instance, and init must run first, since most methods read or write
 * the preference fields init fills and would otherwise throw NullPointerException. Each setter
 * opens an editor, writes one key and commits synchronously, and each getter reads with a fixed
 * fallback.
 */
package com.rd.yibao.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.rd.yibao.server.info.ConfigInfo;
import com.rd.yibao.utils.StringUtils;

public class AppSettings {
	
	/**
	 * Keeping gestures in their own file stops caller-chosen gesture keys from colliding with the
	 * fixed setting keys below.
	 */
	private static final String SETTING_PREF_NAME = "setting";
	private static final String GESTURE_PREF_NAME = "gesture"; 
	
	private static final String KEY_LAST_MOBILE_NO = "last_mobile_no";
	private static final String KEY_PUSH_DEVICE_TOKEN = "push_device_token";
	private static final String KEY_JS_VERSION_CODE = "js_version_code";
	private static final String KEY_COPY_JS_CODE = "copy_js_code";
	private static final String KEY_FIRST_LAUNCH = "first_launch";
	private static final String KEY_ABOUT = "about";
	
	private static final String KEY_IMAGE_DOMAIN = "image_domain";
	private static final String KEY_SERVICE_PHONE = "service_phone";
	private static final String KEY_SHARE_DESCRIPTION = "share_description";
	private static final String KEY_SHARE_PIC = "share_pic";
	private static final String KEY_SHARE_TITLE = "share_title";
	private static final String KEY_SHARE_URL = "share_url";
	
	/**
	 * Fallbacks returned by getImageDomain and getServicePhone until saveConfig stores a non-empty
	 * value for them.
	 */
	private static final String DEFAULT_IMAGE_DOMAIN = "http://img.appserver.example";
	private static final String DEFAULT_SERVICE_PHONE = "4000-000-000";
	private static final String KEY_SERVER_URL="server_url";
	private static final String KEY_WEB_URL="web_url";
	
	/** 版本升级状态 **/
	private static final String KEY_UPDATE_STATUE = "update_statue";
	/** 版本升级类型 **/
	private static final String KEY_UPDATE_TYPE = "update_type";
	/** 版本升级下载url **/
	private static final String KEY_UPDATE_URL = "update_url";
	
	/**
	 * Created on the first getInstance call and never replaced afterwards.
	 */
	private static AppSettings instance;
	
	private Context context;
	private SharedPreferences settingsPrefs;
	private SharedPreferences gesturePrefs;
	/**
	 * Kept only in memory and never persisted, so it starts false in every new process.
	 */
	private boolean flag = false;
	/**
	 * Lazy singleton; the returned instance has no preferences to read until init has been called
	 * on it.
	 */
	public static AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}
	
	/**
	 * Keeps the context and opens both files in private mode; calling init again just replaces the
	 * context and both preference handles.
	 */
	public void init(Context context) {
		this.context = context;
		this.settingsPrefs = this.context.getSharedPreferences(SETTING_PREF_NAME, Context.MODE_PRIVATE);
		this.gesturePrefs = this.context.getSharedPreferences(GESTURE_PREF_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Null until setLastMobileNo has stored a number.
	 */
	public String getLastMobileNo() {
		return settingsPrefs.getString(KEY_LAST_MOBILE_NO, null);
	}
	
	public void setLastMobileNo(String mobileNo) {
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putString(KEY_LAST_MOBILE_NO, mobileNo);
		editor.commit();
	}
	
	public String getPushDeviceToken() {
		return settingsPrefs.getString(KEY_PUSH_DEVICE_TOKEN, null);
	}
	
	public void setPushDeviceToken(String pushDeviceToken) {
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putString(KEY_PUSH_DEVICE_TOKEN, pushDeviceToken);
		editor.commit();
	}
	
	public String getJsVersionCode() {
		return settingsPrefs.getString(KEY_JS_VERSION_CODE, null);
	}
	
	public void setJsVersionCode(String versionCode) {
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putString(KEY_JS_VERSION_CODE, versionCode);
		editor.commit();
	}
	
	public Boolean getCopyJsCode() {
		return settingsPrefs.getBoolean(KEY_COPY_JS_CODE, false);
	}
	
	/**
	 * commit writes synchronously; its boolean result is not checked here or in the other setters.
	 */
	public void setCopyJsCode(Boolean isCopied) {
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putBoolean(KEY_COPY_JS_CODE, isCopied);
		editor.commit();
	}
	
	/**
	 * Reports true until setFirstLaunch stores a value, so a fresh install counts as a first
	 * launch.
	 */
	public Boolean getFirstLaunch() {
		return settingsPrefs.getBoolean(KEY_FIRST_LAUNCH, true);
	}
	
	public void setAbout(String about) {
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putString(KEY_ABOUT, about);
		editor.commit();
	}
	
	public String getAbout() {
		return settingsPrefs.getString(KEY_ABOUT, null);
	}
	
	/**
	 * Merges server config into the stored settings instead of replacing them. A field is written
	 * only when StringUtils.isEmpty reports it non-empty, so a blank or missing field keeps the
	 * value stored earlier. A null config writes nothing, and a null share block skips all four
	 * share keys. For example, a config that carries only an image domain updates that key and
	 * leaves the old service phone and share data in place. All accepted writes go out in a single
	 * commit.
	 */
	public void saveConfig(ConfigInfo config) {
		if (config == null) 
			return;
		
		SharedPreferences.Editor editor = settingsPrefs.edit();
		
		if (!StringUtils.isEmpty(config.getServiceTel())) {
			editor.putString(KEY_SERVICE_PHONE, config.getServiceTel());
		}
		if (!StringUtils.isEmpty(config.getImgDomain())) {
			editor.putString(KEY_IMAGE_DOMAIN, config.getImgDomain());
		}
		if (config.getShare() != null) {
			if (!StringUtils.isEmpty(config.getShare().getDescription())) {
				editor.putString(KEY_SHARE_DESCRIPTION, config.getShare().getDescription());
			}
			if (!StringUtils.isEmpty(config.getShare().getPic())) {
				editor.putString(KEY_SHARE_PIC, config.getShare().getPic());
			}
			if (!StringUtils.isEmpty(config.getShare().getTitle())) {
				editor.putString(KEY_SHARE_TITLE, config.getShare().getTitle());
			}
			if (!StringUtils.isEmpty(config.getShare().getUrl())) {
				editor.putString(KEY_SHARE_URL, config.getShare().getUrl());
			}
		}
		
		editor.commit();
	}
	
	/**
	 * Falls back to the built-in domain until a config with a non-empty image domain has been
	 * saved.
	 */
	public String getImageDomain() {
		return settingsPrefs.getString(KEY_IMAGE_DOMAIN, DEFAULT_IMAGE_DOMAIN);
	}
	
	public String getServicePhone() {
		return settingsPrefs.getString(KEY_SERVICE_PHONE, DEFAULT_SERVICE_PHONE);
	}
	
	/**
	 * The share getters return null until a config with that share field has been saved.
	 */
	public String getShareDescription() {
		return settingsPrefs.getString(KEY_SHARE_DESCRIPTION, null);
	}
	
	public String getSharePic() {
		return settingsPrefs.getString(KEY_SHARE_PIC, null);
	}
	
	public String getShareTitle() {
		return settingsPrefs.getString(KEY_SHARE_TITLE, null);
	}
	
	public String getShareUrl() {
		return settingsPrefs.getString(KEY_SHARE_URL, null);
	}
	
	public void setFirstLaunch(Boolean isFirstLaunch) {
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putBoolean(KEY_FIRST_LAUNCH, isFirstLaunch);
		editor.commit();
	}
	
	/**
	 * True only for a stored value of length one or more; a null key gives false because
	 * getGesture returns null without touching preferences.
	 */
	public boolean hasGesture(String key) {
		String gesture = getGesture(key);
		return gesture != null && gesture.length() != 0;
	}
	
	public String getGesture(String key) {
		if (key != null) {
			return gesturePrefs.getString(key, null);
		}
		return null;
	}
	
	/**
	 * A null key is ignored and nothing is written; a null value is passed to putString, which
	 * Android treats as removing the key.
	 */
	public void setGesture(String key, String value) {
		if (key != null) {
			SharedPreferences.Editor editor = gesturePrefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Returns the built-in server address until setServerUrl stores one, and that stored value
	 * then outlives app restarts.
	 */
	public String getServerUrl() {
		//获取服务器地址
		return settingsPrefs.getString(KEY_SERVER_URL, "https://api.appserver.example");
	}
	public void setServerUrl(String url) {
		//设置服务器地址
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putString(KEY_SERVER_URL, url);
		editor.commit();
	}
	public String getWebUrl() {
		//获取web地址
		return settingsPrefs.getString(KEY_WEB_URL, "https://m.appserver.example");
	}
	public void setWebUrl(String url) {
		//设置web地址
		SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putString(KEY_WEB_URL, url);
		editor.commit();
	}
	/**
	 * Reads the in-memory flag only; no preference file is involved.
	 */
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	/**
	 * Update status, type and address are each stored under their own key with a separate commit,
	 * so a caller setting all three performs three commits.
	 */
	public void setUpdateStatue(boolean update){
	    SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putBoolean(KEY_UPDATE_STATUE, update);
        editor.commit();
	}
	/**
	 * False until setUpdateStatue has stored a value; isUpdateType uses the same fallback.
	 */
	public boolean isUpdateStatue(){
	    return  this.settingsPrefs.getBoolean(KEY_UPDATE_STATUE, false);
	}
	
	public void setUpdateType(boolean type){
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putBoolean(KEY_UPDATE_TYPE, type);
        editor.commit();
    }
    public boolean isUpdateType(){
        return  this.settingsPrefs.getBoolean(KEY_UPDATE_TYPE, false);
    }
    
    public void setUpdateUrl(String url){
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putString(KEY_UPDATE_URL, url);
        editor.commit();
    }
    public String getUpdateUrl(){
        return  this.settingsPrefs.getString(KEY_UPDATE_URL, "");
    }
}

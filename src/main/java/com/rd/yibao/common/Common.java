/*
 * Holds constants shared across screens and static helpers that query the device and the app
 * package. The constants cover intent extra keys, request and result codes for activity results,
 * storage paths and protocol page addresses. They also include the broadcast actions that
 * BaseFragment listens for. The helpers read device identifiers, manifest metadata, version info,
 * /proc files, display width and the task stack, and most catch lookup failures and return a
 * fallback of null, 0 or a default string instead of throwing. getUniqueUuid persists its value in
 * default shared preferences, so repeated calls return the same id once one has been stored.
 */
package com.rd.yibao.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;

import com.rd.yibao.utils.DeviceUuidFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 通用类
 *
 */
public class Common {
	private static final String TAG = Common.class.getSimpleName();

	/**
	 * Keys for Intent extras passed between screens; the sending and receiving sides must use the
	 * same constant, since a mismatched key simply reads back as absent.
	 */
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_MSG = "msg";
	public static final String EXTRA_MIN_SHARES = "min_shares";
	public static final String EXTRA_SHARES = "shares";
	public static final String EXTRA_PASSWORD_NUM = "password_num";
	public static final String EXTRA_CODE_NUM = "code_num";
	public static final String EXTRA_PHONE_NUM = "phone_num";
	public static final String EXTRA_RESET_TYPE = "reset_modify_type";
	public static final String EXTRA_IMAGE_CROP_TYPE = "crop_type";
	public static final String EXTRA_CROP_TYPE_ONE = "circle";
	public static final String EXTRA_CROP_TYPE_TWO = "rect";
	public static final String EXTRA_MENU = "menu";
	public static final String EXTRA_IMAGE_PATH = "image_path";
	public static final String EXTRA_PRODUCT_NAME = "product_name";
	public static final String EXTRA_PRODUCT_TYPE = "product_type";
	public static final String EXTRA_PRODUCT_RISK = "product_risk";
	public static final String EXTRA_CURRENT_ASSET = "current_asset";
	public static final String EXTRA_LEGO_NO = "lego_no";
	public static final String EXTRA_CARD_INFO = "card_info";
	public static final String EXTRA_REGULAR_SUM = "regular_sum";
	public static final String EXTRA_REGULAR_DAY = "regular_day";
	public static final String EXTRA_REGULAR_EDIT_TYPE = "edit_type";
	public static final String EXTRA_REGULAR_FIX_TYPE = "fix_type";
	public static final String EXTRA_REGULAR_NO = "regular_no";
	public static final String EXTRA_MIN_AMOUNT = "min_amount";
	public static final String EXTRA_MONEY = "money";
	public static final String EXTRA_PASSWORD = "password";
	public static final String EXTRA_TRADE_PASSWORD = "trade_password";
	public static final String EXTRA_TRADE_TYPE = "trade_type";
	/**
	 * Also serves as the shared preferences key under which getUniqueUuid stores its generated id.
	 */
	public static final String EXTRA_UUID = "uuid";
	public static final String EXTRA_PORTFOLIO_VERSION = "portfolio_version";
	public static final String EXTRA_PRODUCT_NO = "product_no";
	/**
	 * Unlike the other extra keys this value is camel case, so any code reading it by literal
	 * string must match that exact spelling.
	 */
	public static final String EXTRA_APPLY_RESET_TRADE = "applyResetTradePasswordStatus";
	public static final String EXTRA_INVALID_LOGIN = "invalid_login";
	public static final String EXTRA_SHOW_LOGIN = "show_login";
	/** 确认下单日期 **/
	public static final String EXTRA_CONFIRM_DATE = "confirm_date";
	/** 申请日期 **/
	public static final String EXTRA_APPLY_DATE = "apply_date";
	/** 请求主页 */
	public static final int REQUEST_MAIN = 100;
	/** 请求WEB页面 */
	public static final int REQUEST_WEB = 99;
	/** 请求快速登录页面 */
	public static final int REQUEST_FAST_LOGIN = 101;
	/** 请求忘记密码（登录密码）页面 */
	public static final int REQUEST_FORGOT_LOGIN_PASSWORD = 132;
	/** 请求登录页面 */
	public static final int REQUEST_LOGIN = 102;
	/** 请求注册页面 */
	public static final int REQUEST_REGISTER = 103;
	/** 请求添加银行卡页面 */
	public static final int REQUEST_ADD_CARD = 104;
	/** 请求我的银行卡页面 */
	public static final int REQUEST_MY_CARD = 105;
	/** 请求支持银行列表页面 */
	public static final int REQUEST_SUPPORTED_CARD = 106;
	/** 请求消息中心详情页面 */
	public static final int REQUEST_MESSAGE_DETAIL = 107;
	/** 请求消息中心列表页面 */
	public static final int REQUEST_MESSAGE_LIST = 108;
	/** 请求理财流水详情页面 */
	public static final int REQUEST_FINANCE_DETAIL = 109;
	/** 请求理财流水列表页面 */
	public static final int REQUEST_FINANCE_LIST = 110;
	/** 请求基金流水详情页面 */
	public static final int REQUEST_FUND_DETAIL = 111;
	/** 请求基金流水列表页面 */
	public static final int REQUEST_FUND_LIST = 112;
	/** 请求基金净值页面 */
	public static final int REQUEST_FUND_NET = 113;
	/** 请求理财持仓页面 */
	public static final int REQUEST_FINANCE_HOLD = 114;
	/** 请求理财交易记录页面 */
	public static final int REQUEST_FINANCE_RECORD = 115;
	/** 请求基金持仓页面 */
	public static final int REQUEST_FUND_HOLD = 116;
	/** 请求基金分析页面 */
	public static final int REQUEST_FUND_INCOME = 117;
	/** 请求基金交易记录页面 */
	public static final int REQUEST_FUND_RECORD = 118;
	/** 请求定投计划页面 */
	public static final int REQUEST_REGULAR_PLAN = 119;
	/** 请求定投记录页面 */
	public static final int REQUEST_REGULAR_RECORD = 120;
	/** 请求定投详情页面 */
	public static final int REQUEST_SPECIAL_DETAIL = 121;
	/** 请求关于页面 */
	public static final int REQUEST_ABOUT = 122;
	/** 请求使用协议页面 */
	public static final int REQUEST_AGREEMENT = 123;
	/** 请求修改昵称页面 */
	public static final int REQUEST_EDIT_NICKNAME = 124;
	/** 请求修改信息页面 */
	public static final int REQUEST_EDIT_PROFILE = 125;
	/** 请求修改格言页面 */
	public static final int REQUEST_EDIT_SIGN = 126;
	/** 请求我的信息页面 */
	public static final int REQUEST_INFO = 127;
	/** 请求密码管理页面 */
	public static final int REQUEST_PASSWORD_MANAGE = 128;
	/** 请求组合管理页面 */
	public static final int REQUEST_PORTFOLIO = 129;
	/** 请求重点关注页面 */
	public static final int REQUEST_REGARD = 130;
	/** 请求设置页面 */
	public static final int REQUEST_SETTING = 131;
	/** 请求重置登录密码页面 */
	public static final int REQUEST_RESET_LOGIN_PASSWORD = 133;
	/** 请求设置登录密码页面 */
	public static final int REQUEST_SET_LOGIN_PASSWORD = 134;
	/** 请求重置交易密码（验证老密码）页面 */
	public static final int REQUEST_CONFIRM_TRADE_PASSWORD = 135;
	/** 请求修改交易密码页面 */
	public static final int REQUEST_MODIFY_TRADE_PASSWORD = 136;
	/** 请求重置交易密码结果页面 */
	public static final int REQUEST_RESET_RESULT = 137;
	/** 请求重置交易密码（忘记交易密码）页面 */
	public static final int REQUEST_RESET_TRADE_PASSWORD = 138;
	/** 请求设置交易密码页面 */
	public static final int REQUEST_SET_TRADE_PASSWORD = 139;
	/** 请求身份验证页面 */
	public static final int REQUEST_VERIFY_IDENTITY = 140;
	/** 请求验证交易密码页面 */
	public static final int REQUEST_VERIFY_TRADE_PASSWORD = 141;
	/** 请求组合详情页面 */
	public static final int REQUEST_PORTFOLIO_DETAIL = 142;
	/** 请求组合编辑页面 */
	public static final int REQUEST_PORTFOLIO_EDIT = 143;
	/** 请求组合历史页面 */
	public static final int REQUEST_PORTFOLIO_HISTORY = 144;
	/** 请求基金所有组合页面 */
	public static final int REQUEST_PORTFOLIO_LIST = 145;
	/** 请求购买页面（选择购买组合） */
	public static final int REQUEST_PURCHASE_FINANCE = 146;
	/** 请求组合转购业务校验失败 */
	public static final int REQUEST_FOLLOW = 148;
	/** 请求单基金购买页面（选择基金详情页） */
	public static final int REQUEST_PURCHASE_FUND = 149;
	/** 请求定投购买页面 */
	public static final int REQUEST_PURCHASE_REGULAR = 150;
	/** 请求赎回页面（选择基金详情页） */
	public static final int REQUEST_REDEEM = 152;
	/** 请求转购组合下单结果页面 */
	public static final int REQUEST_FOLLOW_RESULT = 153;
	/** 请求购买组合下单结果页面 */
	public static final int REQUEST_PURCHASE_FINANCE_RESULT = 154;
	/** 请求单基金购买下单结果页面 */
	public static final int REQUEST_PURCHASE_FUND_RESULT = 155;
	/** 申请定投结果页面 */
	public static final int REQUEST_PURCHASE_REGULAR_RESULT = 156;
	/** 请求撤单业务校验失败 */
	public static final int REQUEST_REVOKE = 151;
	/** 赎回结果页面 */
	public static final int REQUEST_REDEEM_RESULT = 158;
	/** 申请撤销定投页面 */
	public static final int REQUEST_REVOKE_RESULT = 157;
	/** 请求提现业务校验失败 */
	public static final int REQUEST_WITHDRAW = 147;
	/** 提现结果页面 */
	public static final int REQUEST_WITHDRAW_RESULT = 159;
	/** 检测流水号类型 **/
	public static final int REQUEST_CHECK_FLOW = 160;
	/** 跳转交易授权 **/
	public static final int REQUEST_SET_TRADE_ACCREDIT = 161;

	/** 返回首页 */
	public static final int RESULT_BACK_TO_HOME = 201;
	/** 返回登录页面 */
	public static final int RESULT_BACK_TO_LOGIN = 202;
	/** 返回密码管理页面 */
	public static final int RESULT_BACK_TO_PASSWORD_MANAGE = 204;
	/** 返回基金列表页面 */
	public static final int RESULT_BACK_TO_FUND_LIST = 205;
	/** 返回基金持仓页面 */
	public static final int RESULT_BACK_TO_FUND_HOLD = 207;
	/** 返回组合列表页面 */
	public static final int RESULT_BACK_TO_PORTFOLIO_LIST = 206;
	/** 返回默认值 */
	public static final int RESULT_DEFAULT = 200;
	/** 返回取消 */
	public static final int RESULT_CANCEL = -2;
	/** 返回选择图片 */
	public static final int RESULT_CHOOSE_IMG = 401;
	/** 返回选择联系人 */
	public static final int RESULT_CHOOSE_PHONE = 402;
	/** 返回扫描二维码 */
	public static final int RESULT_SCAN_CAMERA = 403;
	/** 结果 */
	public static final int RESULT_FINISH_AUTH = 301;
	/**
	 * Result codes for finished flows continue the 300 range one step at a time after
	 * RESULT_FINISH_AUTH, from 302 up to 306.
	 */
	public static final int RESULT_FINISH_BIND_CARD = 302;
	public static final int RESULT_FINISH_PURCHASE = 303;
	public static final int RESULT_FINISH_REGULAR = 304;
	public static final int RESULT_FINISH_REDEEM = 305;
	public static final int RESULT_FINISH_SET_TRADE_PASSWORD = 306;


	/** 客户端类型 */
	public static final String CLIENT_TYPE = "A";
	
	/**
	 * Evaluated once when the class is first loaded, so the app and image cache paths below are
	 * built from the external storage root as resolved at that moment.
	 */
	public static final String SDCARD_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	
	//是否用做调试EditText的显示,开发和测试环境
	
	public static final boolean SHOW_SET_URL_LAYOUT = false;
	/** app根目录 */
	public static final String APP_DIR = new File(SDCARD_DIR, ".easybao")
			.getPath();

	/** 图片缓存根目录 */
	public static final String IMAGE_CACHE_DIR = new File(APP_DIR, "imageCache")
			.getPath();

	/** 拍照、图片最大宽度 */
	public static final int MAX_PHOTO_WIDTH = 1024;
	/** 拍照、图片最大高度 */
	public static final int MAX_PHOTO_HEIGHT = 1024;

	/** 数据刷新延时时间 */
	public static final int REFRESH_DELAY_MILLIS = 500;

	/** 程序启动页面时长 */
	public static final int SPLASH_DELAY_MILLIS = 2000;

	/**
	 * Extra key under which a screen passes a result value back, used like the other extra keys
	 * above.
	 */
	public static final String EXTRA_RESULT = "result";
	
	/** 用户协议url */
	public static final String EASYBAO_USER_PROTOCOL_URL="http://static.vendor.example/index.html?comefrom=android#!/Protocol/EASYBAO_USER_SERVER";
	/** 风险揭示书url */
	public static final String EASYBAO_HARMLESS_PROTOCOL_URL="http://static.vendor.example/index.html?comefrom=android#!/Protocol/EASYBAO_DISCLAIMER_ANNOUNCE";
	/** 在线交易协议url */
	public static final String EASYBAO_ONLINE_PROTOCOL_URL="http://static.vendor.example/index.html?comefrom=android#!/Protocol/PUBLIC_FUND_ONLINE_SALE";
	/** 私募产品风险提示书url */
	public static final String EASYBAO_PRODUCT_PROTOCOL_URL="http://static.vendor.example/index.html?comefrom=android#!/Protocol/PRIVATE_FUND_PRODUCT";
	/** 约定本金使用协议url */
	public static final String EASYBAO_WITHHOLDING_PROTOCOL_URL="http://static.vendor.example/index.html?comefrom=android#!/Protocol/PRINCIPAL_WITHHOLDING";

	/** 登录状态发生变化 */
	public static final String ACTION_CHANGE_LOGIN_STATUS = "easybao.action.CHANGE_LOGIN_STATUS";
	/**
	 * Broadcast after a trade; BaseFragment sets its trade flag on it, and only IncomeFragment
	 * refreshes because of that flag.
	 */
	public static final String ACTION_TRADE = "easybao.action.TRADE";
	/**用户信息发生变化*/
	public static final String ACTION_CHANGE_USER_INFO = "easybao.action.CHANGE_USER_INFO";
	/** 获取设备唯一编号 */
	public static String getDeviceId(Context context) {
		// Falls back in order: the Wi-Fi MAC address with colons turned into underscores, else 16
		// random digits when no address or an empty one is reported. For example, a reading of
		// aa:bb:cc:dd:ee:ff becomes aa_bb_cc_dd_ee_ff.
		String deviceId = null;
		// Any exception thrown in this block is swallowed, and the method returns whatever
		// deviceId held at that moment, which is null if the failure came before any assignment.
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				deviceId = info.getMacAddress();
			}
			if (null == deviceId || 0 == deviceId.length()) {
				deviceId = genRandomNum(16);
			} else {
				deviceId = deviceId.replaceAll(":", "_");
			}

		} catch (Exception ex) {
		}
		return deviceId;
	}

	/** 生成由数字组成的指定长度随机数字符串 */
	public static String genRandomNum(int pwd_len) {
		// nextInt(10) yields 0 to 9, so the range check always passes and each loop pass appends
		// exactly one digit. A length of 3 gives three digits such as 407, and zero or a negative
		// length gives an empty string.
		int maxNum = 10;
		int i;
		int count = 0;
		char[] str = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

		StringBuffer pwd = new StringBuffer("");
		Random r = new Random();
		while (count < pwd_len) {
			i = Math.abs(r.nextInt(maxNum));
			if (i >= 0 && i < str.length) {
				pwd.append(str[i]);
				count++;
			}
		}
		return pwd.toString();
	}

	/** 获取渠道号 */
	public static String getGmid(Context context) {
		// Reads the UMENG_CHANNEL entry from the application's manifest meta-data; returns null
		// when context is null or the package lookup throws NameNotFoundException.
		String gmid = null;
		if (null != context) {
			ApplicationInfo appInfo = null;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (null != appInfo)
				gmid = appInfo.metaData.getString("UMENG_CHANNEL");
		}
		return gmid;
	}

	/** 获取唯一编号 */
	public static String getUniqueUuid(Context context) {
		String uuid;
		// A null context yields null rather than an exception.
		if (null == context) {
			uuid = null;
		} else {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());
			// An empty stored value means no id exists yet. A new one is built from
			// DeviceUuidFactory with its dashes removed and saved synchronously with commit, so
			// every later call reads the same value back.
			uuid = prefs.getString(Common.EXTRA_UUID, "");
			if ("".equals(uuid)) {
				uuid = new DeviceUuidFactory(context).getUuid().toString();
				uuid = uuid.replace("-", "");
				prefs.edit().putString(Common.EXTRA_UUID, uuid).commit();
			}
		}
		return uuid;
	}


	/** 手机 软件版本号 */
	public static String getAppVersion(Context context) {
		// This string is returned only when the package lookup throws; otherwise the manifest
		// versionName replaces it.
		String version = "1.0.1";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/** 手机 软件版本code */
	public static int getAppVersionCode(Context context) {
		// Returns 0 only when the package lookup throws; otherwise it returns the manifest
		// versionCode.
		int version = 0;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取设备软件版本
	 */
	public static String getDeviceSoftwareVersion(Context context) {
		// Returns the TelephonyManager value unchanged, with no fallback of its own.
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getDeviceSoftwareVersion();
	}

	/**
	 * 获取手机版本号
	 */
	public static String getDeviceVersion() {
		// Release string of the platform; isSupport5 parses the number before its first dot.
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机型号
	 */
	public static String getDeviceName() {
		return Build.MODEL;
	}

	/** 获取当前时间 */
	public static String getDate() {
		// Builds year-month-day hour:minute in local time, and only the minutes are zero padded.
		// For example month 3, day 7, hour 9 and minute 5 give -3-7 9:05 after the year.
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar.MONTH counts from zero, hence the plus one.
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		if (c.get(Calendar.MINUTE) < 10) {
			mins = "0" + mins;
		}

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);
		return sbBuffer.toString();
	}



	/** 手机ARM cpu信息 */
	public static String getArmInfo() {
		// Reads only the first line of /proc/cpuinfo and returns the lowercased text after its
		// first colon and following whitespace. For a line Processor : ARMv7 this gives armv7, and
		// null when the file cannot be opened or read.
		String line = null;
		try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
			line = br.readLine();
			line = line.split(":\\s+",2)[1].toLowerCase(Locale.getDefault());
		} catch (FileNotFoundException ffe) {
		} catch (IOException ioe) {
		}
		return line;
	}

	/** 内存大小 */
	public static long getTotalMemory() {
		// Takes the first line of /proc/meminfo, MemTotal in kB, and divides its second
		// whitespace-separated field by 1024 to get megabytes. For example MemTotal: 2048000 kB
		// yields 2000, and 0 is returned when reading throws IOException.
		String str1 = "/proc/meminfo";
		String str2;
		long initial_memory = 0;
		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			str2 = localBufferedReader.readLine();
			initial_memory = Integer.valueOf(str2.split("\\s+")[1]).intValue() / 1024;
			localBufferedReader.close();

		} catch (IOException e) {
		}
		return initial_memory;
	}
	
		/**
	 * 判断屏幕width
	 */
	public static boolean is1080pSize(Activity activity) {
		// True only when the default display reports a width of exactly 1080 pixels; a null
		// activity gives false.
		boolean isSupport = false;
		if (activity != null) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			if (width == 1080) {
				isSupport = true;
			}
		}
		return isSupport;
	}
	/**
	 * 判断设备版本是否支持
	 */
	public static boolean isSupport5(){
		// An empty release string leaves the result false without parsing.
		boolean isSupport = false;
		String deviceVersion = Common.getDeviceVersion();
		if(!TextUtils.isEmpty(deviceVersion)){
			// Only the major number before the first dot is read. For example, "5.1.1" gives 5
			// and "10" gives 10, which count as supported.
			String temp = deviceVersion.split("\\.")[0];
			if(!TextUtils.isEmpty(temp)){
				int version = Integer.parseInt(temp);
				if(version >=5){
					isSupport = true;
				}
			}
		}
		return isSupport;
	}
	/**
	 * 隐藏输入框键盘
	 * @param activity
	 */
	public static void hideSoftInputMode(Activity activity){
		// 没有焦点时无键盘可隐藏
		if (activity.getCurrentFocus() == null) {
			return;
		}
		((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 获取栈顶Activity名称
	 * @param activity
	 * @return
	 */
	public static String getTopActivity(Activity activity) {  
        // Asks ActivityManager for at most one running task, the foreground one, and returns the
        // class name of its top activity; returns null when the list itself is null.
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);  
  
        if (runningTaskInfos != null)  
            return (runningTaskInfos.get(0).topActivity).getClassName();  
        else  
            return null;  
    }   
	/**
	 * Activity在栈顶
	 * @param activity
	 * @param classname
	 * @return
	 */
	public static boolean isOnTop(Activity activity,String  classname) {
		// Compares against the fully qualified name that getClassName returns, so classname must
		// be given in that same form, and the task stack is queried twice.
		if (null != getTopActivity(activity)&&getTopActivity(activity).equals(classname)){
			return true;
		}
		return false;
	}

}

/*
 * Static helpers with no shared state beyond one constant: regex validators for sign-up and
 * identity fields, a connectivity check, SHA-256 hex hashing, money formatting, date re-formatting
 * that falls back to the input, and small helpers that change views or the clipboard. Money is
 * formatted with BigDecimal so fen strings convert exactly. All the fen-string formatters go
 * through toYuan, which yields null for blank or non-numeric text, so callers get an empty string
 * instead of an exception.
 */
package com.rd.yibao.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Checks, formatting and small view helpers. Amounts given as strings are in fen (分) and come
 * back in yuan with two decimals; a double given to formatMoney is already in yuan.
 */
public class StringUtils {

	/**
	 * Both the threshold and the divisor for the ten-thousand unit in formatAmount(String,
	 * String).
	 */
	private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 11位手机号 */
	public static boolean isMobileNo(String mobileNo) {
		// matches must cover the whole string: a leading 1, a second digit from 3 to 9, then nine
		// more digits, so "13812341234" passes and "12812341234" fails.
		return mobileNo != null && mobileNo.matches("1[3-9]\\d{9}");
	}

	/** 6-16位字母、数字或符号，不含空格 */
	public static boolean isPasswordValid(String password) {
		// The range 0x21-0x7E is printable ASCII without the space, so non-ASCII text such as
		// Chinese also fails.
		return password != null && password.matches("[\\x21-\\x7E]{6,16}");
	}

	/** 6位数字短信验证码 */
	public static boolean isVerifyCode(String code) {
		return code != null && code.matches("\\d{6}");
	}

	/** 15位或18位身份证号，末位可为X */
	public static boolean isIdCardNo(String idCardNo) {
		// Accepts exactly 15 digits, or 17 digits followed by a digit or X in either case; only
		// the shape is tested, not a checksum or date.
		return idCardNo != null && idCardNo.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may return null, so a missing manager counts as offline, and so does
		// having no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A trade password reset is under review while the server reports status "1"; "0" means it was
	 * approved and waits for the authorisation code, empty means none was applied for.
	 */
	public static boolean isApplying(String status) {
		return "1".equals(status);
	}

	/**
	 * Lowercase hex SHA-256 of the UTF-8 bytes: the form in which passwords are sent and compared.
	 */
	public static String encrypt(String text) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest(text.getBytes(StandardCharsets.UTF_8))) {
			// b & 0xff widens the signed byte to 0-255, so -1 prints as "ff". %02x pads values
			// below 16 (10 gives "0a"), which keeps the result at 64 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Fen to yuan with two decimals: "5050" gives "50.50". Empty or unparsable input gives "".
	 */
	public static String formatAmount(String fen) {
		BigDecimal yuan = toYuan(fen);
		// HALF_UP matters only for fractional fen: "5050.5" becomes 50.505 and rounds to "50.51".
		return yuan == null ? "" : yuan.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Like formatAmount, but from 10000 yuan on in units of ten thousand followed by unit:
	 * "5000000" gives "5" + unit.
	 */
	public static String formatAmount(String fen, String unit) {
		BigDecimal yuan = toYuan(fen);
		if (yuan == null) {
			return "";
		}
		// abs lets negative amounts of 10000 yuan or more use the unit too.
		if (yuan.abs().compareTo(TEN_THOUSAND) >= 0) {
			// For example, "1234567" fen is 12345.67 yuan, and 1.234567 rounds to 1.23. Stripping
			// zeros turns 5.00 into 5, and toPlainString keeps a stripped 10.00 from printing as
			// "1E+1".
			BigDecimal wan = yuan.divide(TEN_THOUSAND, 2, RoundingMode.HALF_UP).stripTrailingZeros();
			return wan.toPlainString() + unit;
		}
		return yuan.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatAmount(long fen, String unit) {
		return formatAmount(String.valueOf(fen), unit);
	}

	/** Yuan with two decimals: 50.5 gives "50.50". */
	public static String formatMoney(double yuan) {
		// Going through String.valueOf avoids the binary expansion that new BigDecimal(double)
		// would keep, so 2.675 becomes "2.68" and not "2.67".
		return new BigDecimal(String.valueOf(yuan)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A fen amount as a whole number for a request: 5050.0 gives "5050". */
	public static String formatAmountParam(double fen) {
		// Takes the same string route as formatMoney; at scale 0, HALF_UP turns 5050.5 into
		// "5051".
		return new BigDecimal(String.valueOf(fen)).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Trims spaces, then moves the decimal point two places left, which is exact: "5050" becomes
	 * 50.50 and " 7 " becomes 0.07. Blank or non-numeric text gives null.
	 */
	private static BigDecimal toYuan(String fen) {
		if (isEmpty(fen)) {
			return null;
		}
		try {
			return new BigDecimal(fen.trim()).movePointLeft(2);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Chart axis label: "2016-05-12" gives "05-12"; other text is kept. */
	public static String formatChartLabel(String date) {
		// The pattern needs at least ten characters with dashes at positions 4 and 7, so
		// substring(5, 10) is always in range; any time after the date is dropped.
		if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			return date.substring(5, 10);
		}
		return date;
	}

	/** A date in the given pattern as "yyyy-MM-dd". */
	public static String formatDate(SimpleDateFormat format, String date) {
		return convertDate(format, new SimpleDateFormat("yyyy-MM-dd"), date);
	}

	/** Text that does not parse is returned as it is; null gives "". */
	public static String convertDate(SimpleDateFormat from, SimpleDateFormat to, String date) {
		if (isEmpty(date)) {
			return "";
		}
		try {
			// Any failure, whether a ParseException or another exception, returns the input text,
			// so callers always have something to show.
			return to.format(from.parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	/** "13812341234" gives "138****1234"; anything shorter than 11 characters is kept. */
	public static String maskPhone(Context context, String mobileNo) {
		// Only the first three and last four characters are kept; longer text still gets exactly
		// four stars, e.g. "+8613812341234" gives "+86****1234".
		if (mobileNo == null || mobileNo.length() < 11) {
			return mobileNo;
		}
		return mobileNo.substring(0, 3) + "****" + mobileNo.substring(mobileNo.length() - 4);
	}

	public static String urlDecode(String text) {
		try {
			// Turns + into a space and %XX escapes into UTF-8 bytes. A malformed escape such as a
			// trailing % throws and returns the raw text, and a null text comes back null the same
			// way.
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	public static void enableViews(View... views) {
		for (View view : views) {
			view.setEnabled(true);
		}
	}

	public static void disableViews(View... views) {
		for (View view : views) {
			view.setEnabled(false);
		}
	}

	/**
	 * Shows a percentage value with "%", coloured by its sign; an empty value shows "--".
	 */
	public static void setYieldText(TextView textView, String value, int positiveColor, int negativeColor,
			int zeroColor) {
		if (isEmpty(value)) {
			textView.setText("--");
			textView.setTextColor(zeroColor);
			return;
		}
		// zeroColor stays for text that is not a number, which is also shown without the % sign.
		int color = zeroColor;
		try {
			double number = Double.parseDouble(value);
			// For example, "3.2" shows "3.2%" in positiveColor, "-0.5" uses negativeColor and
			// "0.00" uses zeroColor.
			color = number > 0 ? positiveColor : number < 0 ? negativeColor : zeroColor;
			textView.setText(value + "%");
		} catch (NumberFormatException e) {
			textView.setText(value);
		}
		textView.setTextColor(color);
	}

	/**
	 * Sizes the view to the screen width and the height that keeps the given width:height ratio.
	 * Sizes that are missing or not positive numbers leave the view as it is.
	 */
	public static void setViewSize(Context context, View view, String width, String height) {
		try {
			// parseDouble throws on null or non-numeric sizes; the catch below logs the error and
			// leaves the view alone.
			double w = Double.parseDouble(width);
			double h = Double.parseDouble(height);
			if (w <= 0 || h <= 0) {
				return;
			}
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// A view that has not been added to a parent may have no params, so new ones are made.
			if (params == null) {
				params = new ViewGroup.LayoutParams(screenWidth, 0);
			}
			params.width = screenWidth;
			// For example, a 750 by 300 image on a 1080-pixel screen gets 1080 * 300 / 750 = 432
			// pixels; the cast truncates any fraction.
			params.height = (int) (screenWidth * h / w);
			view.setLayoutParams(params);
		} catch (Exception e) {
			AppLog.error(StringUtils.class.getSimpleName(), e.getMessage());
		}
	}

	/** Adds src to the end of dst; a null src adds nothing. */
	public static <T> void appendList(List<T> dst, List<T> src) {
		if (src != null) {
			// dst must not be null; src elements are added in order, duplicates included.
			dst.addAll(src);
		}
	}

	/** Copies the link, for pasting wherever the user likes. */
	public static void shareLink(Activity activity, String url) {
		if (isEmpty(url)) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// "url" is only the clip's label; pasting gives the URL text itself.
		clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
		ToastUtils.showToast(activity, "链接已复制");
	}
}

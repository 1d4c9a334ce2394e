/*
 * A static wrapper over android.util.Log: debug goes to Log.d and error to Log.e, under the
 * caller's tag.
 */
package com.rd.yibao.utils;

import android.util.Log;

import com.rd.yibao.activity.BuildConfig;

/**
 * Debug lines are written only when BuildConfig.LOG_DEBUG is on; errors always. A null message is
 * logged as "null".
 */
public class AppLog {

	public static void debug(String tag, String msg) {
		if (BuildConfig.LOG_DEBUG) {
			// String.valueOf turns a null msg into the text "null" before it reaches Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

/*
 * Shows short, centered toasts and keeps the most recent one in a single static field.
 */
package com.rd.yibao.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
	/**
	 * showToast and showToastResId reuse this toast by changing its text, so it keeps the context
	 * it was created with. showNewToast replaces it on each call, and later reuse then updates
	 * that newest toast.
	 */
	private static Toast toast = null;
	
	public static void showToast(Context context, String message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(message);
		}
		toast.show();
	}
	
	public static void showToastResId(Context context, int resId) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}
	
	public static void showNewToast(Context context, String msg) {
		toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}

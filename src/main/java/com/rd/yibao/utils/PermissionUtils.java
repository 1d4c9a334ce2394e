/*
 * Checks and requests a single Android runtime permission, using the support library for the check
 * and the platform API for the request.
 */
package com.rd.yibao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
	
	// 检测权限
	public static boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	// 申请权限
	public static void requestPermission(Context context, String permission, int requestCode) {
		// Below API 23 nothing is requested. Otherwise the request is made only when the
		// permission is not granted and the context is an Activity, and the Activity receives the
		// result under requestCode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = {permission};
			for (String str : permissions) {
				if (context.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
					// 只有Activity才能申请权限
					if (context instanceof Activity) {
						((Activity) context).requestPermissions(permissions, requestCode);
					}
					return;
				}
			}
		}
	}
}

/*
 * Issues a blocking HTTP GET with the Apache client and returns the body text, and reads an
 * installed package's version code or name from the PackageManager. fetchContent creates and shuts
 * down its own client on every call, so no connection state survives between calls.
 */
package com.rd.yibao.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetworkAppUtils {
    public static StringBuilder fetchContent(String urlString) {

        DefaultHttpClient httpClient = new DefaultHttpClient();
        // Results: null on any exception, an empty builder for a non-200 status or a missing
        // entity, and otherwise the body as decoded by EntityUtils.
        StringBuilder total = null;

        try {
            HttpGet httpGet = new HttpGet(urlString);

            total = new StringBuilder();
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == 200) {
                if (response.getEntity() != null) {
                    total.append(EntityUtils.toString(response.getEntity()));
                }
            }
        } catch (Exception e) {
            Log.e("msg", e.getMessage());
            total = null;
        } finally {
            // 关闭连接管理器并释放资源
            try {
                // Runs on success and failure alike, so the client's connections are released.
                httpClient.getConnectionManager().shutdown();

            } catch (Exception e) {
                Log.e("msg", e.getMessage());
            }
        }
        return total;
    }


    public static int getVersionCode(String packageName,Context context){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        // -1 signals that no package with this name is installed; getVersionName returns "" in the
        // same case.
        return -1;
    }
    public static String getVersionName(String packageName,Context context){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return "";


    }
}

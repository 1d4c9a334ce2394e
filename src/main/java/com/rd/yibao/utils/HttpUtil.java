/*
 * Sends every POST through one static AsyncHttpClient. A caller gives a full URL, and toServerUrl
 * keeps only that URL's path and query, putting them on the server address read from AppSettings
 * at each call. The request and the response handler are passed to the client unchanged.
 */
package com.rd.yibao.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.rd.yibao.common.AppSettings;

import org.apache.http.HttpEntity;

import java.net.URI;

/**
 * One shared client for every request. The request goes to the server address in AppSettings
 * with the path and query of the given URL, so the API classes' host names only pick the path.
 */
public class HttpUtil {

	/**
	 * A single static instance that all callers share, created once when the class loads.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String url, HttpEntity entity, String contentType,
			ResponseHandlerInterface responseHandler) {
		// The rewritten URL is used; the host in the url argument never reaches the network.
		client.post(context, toServerUrl(url), entity, contentType, responseHandler);
	}

	private static String toServerUrl(String url) {
		// URI.create throws IllegalArgumentException for a URL with invalid syntax, before any
		// request is made.
		URI uri = URI.create(url);
		// Read on every call, so a change to the server setting applies to the next request.
		String server = AppSettings.getInstance().getServerUrl();
		// Removes one trailing slash so that it does not double up with the path's leading slash;
		// for example, server "S/" with path "/p" gives "S/p".
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		// An opaque URI has a null raw path, which becomes empty here; the raw form keeps its
		// percent-escapes as they are.
		String path = uri.getRawPath() == null ? "" : uri.getRawPath();
		// The query is added with "?" only when one exists, and any fragment is dropped. For
		// example, server "S", path "/p" and query "q=1" give "S/p?q=1".
		return server + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}
}

/*
 * Stand-in for com.jcgroup.common.Constant, a library of the app's maker that no registry serves.
 * The real client id and secret are unknown; these are plain placeholders that BaseParam and
 * BaseService send in every request envelope.
 */
package com.jcgroup.common;

public class Constant {

	public static final String APP_ID = "app-id-placeholder";

	public static final String APP_SECRET = "app-secret-placeholder";
}

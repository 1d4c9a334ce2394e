package com.rd.yibao.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rd.yibao.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyonghui";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "2.3.2";
  public static final boolean LOG_DEBUG = false;
}

package com.zalvonex.files;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalvonex.files.adfree";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleAdfree";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.6-google";
  public static final int MARKET = 2;
  public static final boolean ADS = false;
  public static final boolean ANALYTICS = true;
  public static final boolean ADMOB_TEST_DEVICE_ENABLED = true;
  public static final boolean PLEASE_RATE_SUPPORTED = true;
  public static final boolean REMOVE_ADS_SUPPORTED = false;
  public static final boolean CONFIG_DEBUG = false;
  public static final String ADS_MARKET_URI = "market://details?id=com.zalvonex.files";
  public static final String AD_FREE_MARKET_URI = "market://details?id=com.zalvonex.files.adfree";
}

package com.zalbetro.fperiod;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalbetro.fperiod";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fperiodGoogleplay";
  public static final int VERSION_CODE = 85;
  public static final String VERSION_NAME = "1.6.10";
  // Fields from product flavor: fperiodGoogleplay
  public static final String FLAVOR_channel = "googleplay";
  public static final String FLAVOR_service = "fperiod";
  // Field from product flavor: googleplay
  public static final String APP_TYPE = "1";
}

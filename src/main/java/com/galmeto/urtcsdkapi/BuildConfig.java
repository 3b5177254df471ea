package com.galmeto.urtcsdkapi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TIME = "2021-05-27 13:47:53";
  public static final String URTC_HASH = "c772f2e";
  public static final String WEBRTC_HASH = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.galmeto.urtcsdkapi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "0.0.20";
  @Deprecated
  public static final String APPLICATION_ID = "com.galmeto.urtcsdkapi";
}

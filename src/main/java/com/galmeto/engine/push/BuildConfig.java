package com.galmeto.engine.push;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.galmeto.engine.push";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "2021-04-14 19:31:06";
  public static final String VERSION_NAME = "0.2.22.bac2046";
  @Deprecated
public static final String APPLICATION_ID = "com.galmeto.engine.push";
  public static final int VERSION_CODE = -1;
  public static final String FLAVOR = "";
}

package com.lorrovel.xunji;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorrovel.xunji";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.8.3";
  public static final int VERSION_CODE = 383;
}

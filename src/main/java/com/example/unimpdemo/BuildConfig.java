package com.example.unimpdemo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oppo";
  public static final int VERSION_CODE = 462;
  public static final String VERSION_NAME = "4.6.2.462";
  public static final String adv_url = "http://adv.example:8080";
}

package com.alsaria.alsaria;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alsaria.alsaria";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "2.1.9";
  public static final String PLATFORM = "all";
  public static final String TINKER_ID = "105a8ef";
  public static final String TINKER_MESSAGE = "I am the base apk";
}

package com.sellatia.fakao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sellatia.kaoyan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kaoyan";
  public static final int VERSION_CODE = 61;
  public static final String VERSION_NAME = "2.4.0";
}

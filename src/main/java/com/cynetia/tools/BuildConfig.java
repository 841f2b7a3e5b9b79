package com.cynetia.tools;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.cynetia.tools";
  public static final String BUILD_TYPE = "debug";
}

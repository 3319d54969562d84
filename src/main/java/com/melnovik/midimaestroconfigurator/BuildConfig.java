package com.melnovik.midimaestroconfigurator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melnovik.midimaestroconfigurator";
  public static final String BUILD_TYPE = "release";
  public static final String collection_suffix = "";
  public static final String build_version_suffix = "";
  public static final int VERSION_CODE = 90;
  public static final String VERSION_NAME = "1.8.4";
}

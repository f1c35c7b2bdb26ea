package com.ralvilia.core;

public final class BuildConfig {
  public static final boolean isDebug = false;
  public static final String packageName = "com.ralvilia.core";
  public static final String buildType = "release";
}

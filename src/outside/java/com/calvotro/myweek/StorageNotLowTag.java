package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a log tag built once, at class load, by LogFactory.tagWithPrefix from
 * "StorageNotLowTracker".
 */
public abstract class StorageNotLowTag {
  public static final String TAG;

  static {
    String tagWithPrefix = LogFactory.tagWithPrefix("StorageNotLowTracker");
    // Throws during class initialization if the factory returned null.
    Intrinsics.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"StorageNotLowTracker\")");
    TAG = tagWithPrefix;
  }
}

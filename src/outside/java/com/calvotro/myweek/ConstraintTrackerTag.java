/*
 * Holds one log tag, built once when the class loads by passing a fixed name to
 * LogFactory.tagWithPrefix.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConstraintTrackerTag {
   public static final String TAG;

   static {
      String tagWithPrefix = LogFactory.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
      Intrinsics.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"BrdcstRcvrCnstrntTrckr\")");
      TAG = tagWithPrefix;
   }
}

/*
 * Flags once, at class load, whether the device runs API level 28 or later.
 */
package com.calvotro.myweek;

import android.os.Build;

public abstract class ApiLevels {
    public static final boolean isPieOrLater = Build.VERSION.SDK_INT >= 28;
}

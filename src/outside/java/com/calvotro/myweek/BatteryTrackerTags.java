/*
 * Holds one log tag, built once at class load by LogFactory.tagWithPrefix.
 */
package com.calvotro.myweek;

public abstract class BatteryTrackerTags {
    public static final String TAG;

    static {
        TAG = LogFactory.tagWithPrefix("BatteryChrgTracker");
    }
}

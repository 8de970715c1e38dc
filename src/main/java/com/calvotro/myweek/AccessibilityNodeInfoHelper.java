/*
 * Wraps the platform setter that limits how often an accessibility node may report content
 * changes, taking a java.time Duration.
 */
package com.calvotro.myweek;

import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;

public abstract class AccessibilityNodeInfoHelper {
    /** Passes the duration to the platform setter. */
    public static void setMinContentChangeDuration(AccessibilityNodeInfo accessibilityNodeInfo, Duration duration) {
        accessibilityNodeInfo.setMinDurationBetweenContentChanges(duration);
    }
}

/*
 * Static pass-throughs to three ViewGroup methods, for the transition-group flag and the nested
 * scroll axes, each forwarding its arguments unchanged.
 */
package com.calvotro.myweek;

import android.view.ViewGroup;

public abstract class ViewGroupHelper {
    public static boolean isTransitionGroup(ViewGroup group) {
        return group.isTransitionGroup();
    }

    public static void setTransitionGroup(ViewGroup group, boolean z) {
        group.setTransitionGroup(z);
    }

    public static int getNestedScrollAxes(ViewGroup group) {
        return group.getNestedScrollAxes();
    }
}

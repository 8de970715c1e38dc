/*
 * Static helpers that forward directly to ViewGroup.getChildDrawingOrder and
 * ViewGroup.suppressLayout and add no checks.
 */
package com.calvotro.myweek;

import android.view.ViewGroup;

public abstract class ViewGroupUtils {
    public static int childDrawingOrder(ViewGroup viewGroup, int i) {
        return viewGroup.getChildDrawingOrder(i);
    }

    public static void suppressLayout(ViewGroup viewGroup, boolean z) {
        viewGroup.suppressLayout(z);
    }
}

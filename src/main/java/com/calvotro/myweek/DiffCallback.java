package com.calvotro.myweek;

import androidx.recyclerview.widget.DiffUtil;

/** DiffUtil.Callback with the Kotlin null and equality checks the list callbacks call. */
public abstract class DiffCallback extends DiffUtil.Callback {
    /**
     * Throws NullPointerException when value is null.
     */
    public static void checkNotNull(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean areEqual(Object a, Object b) {
        return kotlin.jvm.internal.Intrinsics.areEqual(a, b);
    }
}

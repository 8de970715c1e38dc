/*
 * Wraps platform window insets behind an implementation object chosen by SDK level. The
 * constructor that takes WindowInsets picks an implementation for API 30, 29, 28 or older.
 * withInsets picks a matching builder and creates a new instance with replaced insets. Side
 * getters read through impl.getInsets, equality and hashing defer to impl, and toWindowInsets
 * returns the platform object only when impl is an Impl20.
 */
package com.calvotro.myweek;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public final class WindowInsetsCompat {
    /**
     * Shared default chosen once when the class loads: ImplWithInsets30.CONSUMED on API 30 and
     * above, ImplWithInsets.EMPTY below that.
     */
    public static final WindowInsetsCompat IMPL = Build.VERSION.SDK_INT >= 30 ? ImplWithInsets30.CONSUMED : ImplWithInsets.EMPTY;
    public final ImplWithInsets impl;

    public WindowInsetsCompat() {
        this.impl = new ImplWithInsets(this);
    }

    public static InsetsCompat subtract(InsetsCompat insetsCompat, int left, int top, int right, int bottom) {
        // Each side is reduced and clamped at 0, so left 10 minus 4 gives 6 and left 3 minus 5
        // gives 0; when no side changes, the same object is returned instead of a new one.
        int iMax = Math.max(0, insetsCompat.left - left);
        int iMax2 = Math.max(0, insetsCompat.top - top);
        int iMax3 = Math.max(0, insetsCompat.right - right);
        int iMax4 = Math.max(0, insetsCompat.bottom - bottom);
        return (iMax == insetsCompat.left && iMax2 == insetsCompat.top && iMax3 == insetsCompat.right && iMax4 == insetsCompat.bottom)
                ? insetsCompat : InsetsCompat.of(iMax, iMax2, iMax3, iMax4);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(View view, WindowInsets windowInsets) {
        // Null insets throw NullPointerException; root insets and the root view are copied into
        // impl only when the view is attached to a window.
        WindowInsetsCompat insetsCompat = new WindowInsetsCompat(Objects.requireNonNull(windowInsets));
        if (view != null && view.isAttachedToWindow()) {
            WindowInsetsCompat rootInsets = ViewInsetsUtils.getRootWindowInsets(view);
            ImplWithInsets implWithInsets = insetsCompat.impl;
            implWithInsets.setRootWindowInsets(rootInsets);
            implWithInsets.setRootView(view.getRootView());
        }
        return insetsCompat;
    }

    public final int getBottom() {
        return this.impl.getInsets().bottom;
    }

    public final int getLeft() {
        return this.impl.getInsets().left;
    }

    public final int getRight() {
        return this.impl.getInsets().right;
    }

    public final int getTop() {
        return this.impl.getInsets().top;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsCompat)) {
            return false;
        }
        ImplWithInsets otherImpl = ((WindowInsetsCompat) obj).impl;
        // Two instances are equal when their impl objects are equal or both null.
        return j$.util.Objects.equals(this.impl, otherImpl);
    }

    public final WindowInsetsCompat withInsets(int left, int top, int right, int bottom) {
        int sdkInt = Build.VERSION.SDK_INT;
        InsetsBuilder builder;
        if (sdkInt >= 30) {
            // The builder is chosen by SDK level (30, 29, or older), and the result is always a
            // new instance.
            builder = new Builder30(this);
        } else if (sdkInt >= 29) {
            builder = new Builder29(this);
        } else {
            builder = new BuilderDefault(this);
        }
        builder.setInsets(InsetsCompat.of(left, top, right, bottom));
        return builder.build();
    }

    public final WindowInsets toWindowInsets() {
        ImplWithInsets implWithInsets = this.impl;
        // Returns null when impl is not an Impl20, so callers must handle a missing platform
        // object.
        return implWithInsets instanceof Impl20 ? ((Impl20) implWithInsets).mPlatformInsets : null;
    }

    @Override
    public final int hashCode() {
        ImplWithInsets implWithInsets = this.impl;
        return implWithInsets == null ? 0 : implWithInsets.hashCode();
    }

    public WindowInsetsCompat(WindowInsets windowInsets) {
        int i = Build.VERSION.SDK_INT;
        this.impl = i >= 30 ? new ImplWithInsets30(this, windowInsets)
                : i >= 29 ? new ImplWithInsets29(this, windowInsets)
                : i >= 28 ? new ImplWithInsets28(this, windowInsets) : new ImplWithInsetsLegacy(this, windowInsets);
    }
}

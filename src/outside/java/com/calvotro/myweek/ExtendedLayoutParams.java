/*
 * Layout params that add a nullable SpanInfo slot, extra, to ListLayoutParams; each constructor
 * only forwards to the matching superclass one, leaving extra null.
 */
package com.calvotro.myweek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams extends ListLayoutParams {
    public SpanInfo extra;

    public ExtendedLayoutParams(int width, int height) {
        super(width, height);
    }

    public ExtendedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }

    public ExtendedLayoutParams(ViewGroup.MarginLayoutParams params) {
        super(params);
    }
}

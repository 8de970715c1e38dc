/*
 * Copies one layer's placement from a source LayerDrawable to the same index in a destination:
 * gravity, width, height and every inset, but not the layer's drawable. The index must exist in
 * both, and these per-layer setters need API level 23 or higher.
 */
package com.calvotro.myweek;

import android.graphics.drawable.LayerDrawable;

public abstract class LayerDrawableUtil {

    /**
     * Copies the gravity, size and insets of the layer at the given index from source to dest.
     */
    public static void copyLayerAttributes(LayerDrawable source, LayerDrawable dest, int index) {
        dest.setLayerGravity(index, source.getLayerGravity(index));

        dest.setLayerWidth(index, source.getLayerWidth(index));
        dest.setLayerHeight(index, source.getLayerHeight(index));

        dest.setLayerInsetLeft(index, source.getLayerInsetLeft(index));
        dest.setLayerInsetRight(index, source.getLayerInsetRight(index));
        dest.setLayerInsetTop(index, source.getLayerInsetTop(index));
        dest.setLayerInsetBottom(index, source.getLayerInsetBottom(index));
        // Start and end insets are copied separately from left and right because LayerDrawable
        // keeps them as distinct values that resolve against layout direction.
        dest.setLayerInsetStart(index, source.getLayerInsetStart(index));
        dest.setLayerInsetEnd(index, source.getLayerInsetEnd(index));
    }
}

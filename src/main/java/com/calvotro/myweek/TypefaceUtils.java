/*
 * Wraps Typeface.create to derive a typeface with a given weight and italic style.
 */
package com.calvotro.myweek;

import android.graphics.Typeface;

public abstract class TypefaceUtils {
    public static Typeface createWeightedTypeface(Typeface baseTypeface, int weight, boolean italic) {
        return Typeface.create(baseTypeface, weight, italic);
    }
}

/*
 * Supplies a point, as a PointF, for a given integer index.
 */
package com.calvotro.myweek;

import android.graphics.PointF;

public interface PointProvider {
    PointF pointAt(int index);
}

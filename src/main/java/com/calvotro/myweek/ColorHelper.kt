package com.calvotro.myweek

import android.graphics.Color

/** Colours of the promotions JSON: hex without '#', "RRGGBB" or "AARRGGBB". */
object ColorHelper {
    /**
     * A leading '#' is dropped first, so "#FF0000" and "FF0000" both parse; malformed hex throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun parseColor(hex: String): Int = Color.parseColor("#" + hex.removePrefix("#"))
}

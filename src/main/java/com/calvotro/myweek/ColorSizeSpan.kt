package com.calvotro.myweek

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.TypedValue

/** Draws its text in [color] at [sizeSp] scaled pixels. */
class ColorSizeSpan(private val sizeSp: Float, private val color: Int) : MetricAffectingSpan() {
    override fun updateMeasureState(paint: TextPaint) {
        // The size is recomputed from the app's display metrics on each measure, so it follows the
        // font scale.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, AppContextProvider.getContext().resources.displayMetrics)
    }

    override fun updateDrawState(paint: TextPaint) {
        // Drawing also sets the size so the drawn text matches the measured width.
        updateMeasureState(paint)
        paint.color = color
    }
}

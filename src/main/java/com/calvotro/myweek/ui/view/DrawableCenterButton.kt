/*
 * Draws a button whose left compound drawable and text are centred together as one group, by
 * shifting the canvas right before the normal drawing.
 */
package com.calvotro.myweek.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

class DrawableCenterButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        isClickable = true
        isFocusable = true
        val drawables = compoundDrawables
        val drawable = drawables[0]
        if (drawable != null) {
            val textWidth = paint.measureText(text.toString())
            val distance =
                (textWidth + drawable.intrinsicWidth + compoundDrawablePadding).toFloat()
            // Half the free width. For example, width 300, text 100, icon 24 and padding 8 give a
            // group of 132 and a shift of 84.
            val dx = (width - distance) / 2
            canvas.translate(dx, 0f)
        }
        super.onDraw(canvas)
    }
}

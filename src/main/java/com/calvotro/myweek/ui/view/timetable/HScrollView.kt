package com.calvotro.myweek.ui.view.timetable

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * Returning false from onTouchEvent means a drag never scrolls this view itself; only programmatic
 * scrolling or other handlers move it.
 */
class HScrollView(context: Context, attrs: AttributeSet) : HorizontalScrollView(context,attrs) {
    // Set while the week page moves it by a finger drag
    @JvmField var isDragging = false

    // Never consumes touch events itself
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}

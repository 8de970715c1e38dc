/*
 * Extends NestedScrollView for vertical scrolling in the timetable, with its own touch handling
 * switched off.
 */
package com.calvotro.myweek.ui.view.timetable

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class VScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context,attrs) {
    // Never consumes touch events itself
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning false marks the event as unhandled, so Android passes it on to the parent
        // views.
        return false
    }
}

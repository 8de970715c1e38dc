/*
 * Inflates the calendar days-bar layout into this LinearLayout and sets its background color; it
 * has no other state or behavior.
 */
package com.calvotro.myweek.ui.view.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.calvotro.myweek.R

class DaysBarView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    init {
        LayoutInflater.from(context).inflate(R.layout.calendar_days_bar_view, this, true)
        setBackgroundResource(R.color.calendar_days_bar_background)
    }
}

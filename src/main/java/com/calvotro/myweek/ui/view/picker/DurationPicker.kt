/*
 * Lets the user pick a duration on an hour wheel and a minute wheel. Construction applies styled
 * attributes to both wheels through wheelPickers, and each attach gives both wheels a new
 * DurationPickerListener bound to this picker. formatDurationText reads only the hours and minutes
 * fields, so they must hold the current values before it is called.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.calvotro.myweek.ColorDotResolver
import com.calvotro.myweek.DurationPickerListener
import com.calvotro.myweek.PickerAttrs
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R

/**
 * Hour and minute wheels for a duration. formatDurationText builds its label from the hours and
 * minutes fields.
 */
class DurationPicker(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {

    /**
     * After each formatDurationText call this holds only the minutes text, not the full label.
     */
    var displayText = ""
    /**
     * Plain public fields that formatDurationText reads as they are at call time; both start at
     * zero.
     */
    @JvmField var hours = 0
    @JvmField var minutes = 0

    var callback: OnDurationChangeCallback? = null

    interface OnDurationChangeCallback {
        fun onDurationChanged(hours: Int, minutes: Int, text: String)
    }

    private val hourPicker: WheelDurationHourPicker
    private val minutePicker: WheelDurationMinutePicker

    private val selectorView: View

    /**
     * Exposed as a field; the style loops in init and setEnabled go through both wheels here.
     */
    @JvmField val wheelPickers: ArrayList<PickerBase<String>> = ArrayList()

    init {
        inflate(context, R.layout.view_duration_picker, this)
        hourPicker = findViewById(R.id.wheelDurationHourPicker)
        minutePicker = findViewById(R.id.wheelDurationMinutePicker)
        selectorView = findViewById(R.id.dtSelector)

        wheelPickers.addAll(listOf(hourPicker, minutePicker))

        // Each lookup below falls back to a resource default when the attribute is absent; the
        // TypedArray is recycled at the end of init.
        val a = context.obtainStyledAttributes(attrs, PickerAttrs.attributes)
        val res = resources
        val wheel_item_text_color =
            a.getColor(
                20,
                ColorDotResolver.resolve(context, R.color.picker_default_text_color)
            )
        wheelPickers.forEach { picker ->
            picker.textColor = wheel_item_text_color
            picker.postInvalidate()
        }
        val wheel_selected_item_text_color =
            a.getColor(
                14,
                ColorDotResolver.resolve(context, R.color.picker_default_selected_text_color)
            )
        wheelPickers.forEach { picker ->
            picker.selectedTextColor = wheel_selected_item_text_color
            picker.invalidateSelection()
            picker.postInvalidate()
        }

        // The selector strip's height; the text size comes from index 21 below.
        val wheel_selector_height = a.getDimensionPixelSize(
            16,
            res.getDimensionPixelSize(R.dimen.wheelSelectorHeight)
        )
        val lp = selectorView.layoutParams
        lp.height = wheel_selector_height
        selectorView.layoutParams = lp

        val wheel_item_text_size = a.getDimensionPixelSize(
            21,
            resources.getDimensionPixelSize(R.dimen.WheelItemTextSize)
        )
        wheelPickers.forEach { picker -> picker.setTextSize(wheel_item_text_size) }

        val wheel_curved =
            a.getBoolean(0, false)
        wheelPickers.forEach { picker ->
            picker.curved = wheel_curved
            picker.requestLayout()
            picker.postInvalidate()
        }
        val wheel_cyclic = a.getBoolean(2, true)
        wheelPickers.forEach { picker -> picker.setCyclic(wheel_cyclic) }
        // Defaults to five visible rows, where the date-and-time picker defaults to seven.
        val wheel_item_count =
            a.getInt(23, 5)
        wheelPickers.forEach { picker ->
            picker.visibleItemCount = wheel_item_count
            picker.reloadItems()
            picker.requestLayout()
        }
        a.recycle()
    }

    /**
     * Both pieces of text are built first, and displayText is overwritten on every call. Cases: 0
     * hours 0 minutes gives the no-duration string; 0 hours 15 minutes gives the minutes text
     * alone; 2 hours 0 minutes gives the hours text alone; 2 hours 15 minutes gives the hours
     * text, a space, then the minutes text.
     */
    fun formatDurationText(): String {
        displayText = context.getString(R.string.picker_duration_minute, minutes)
        var string: String = context.getString(R.string.picker_duration_hour, hours)
        return if (minutes == 0 && hours == 0) {
            context.getString(R.string.picker_no_duration)
        } else if (hours == 0) {
            displayText
        } else {
            if (minutes == 0) {
                string;
            } else {
                "$string $displayText"
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Passes the enabled state to both wheels so neither can be turned while the picker is
        // disabled.
        wheelPickers.forEach { picker -> picker.setEnabled(enabled) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set on every attach, replacing any earlier listener, so a wheel has no listener from
        // this class until the picker is attached.
        hourPicker.listener = DurationPickerListener(this)
        minutePicker.listener = DurationPickerListener(this)
    }
}

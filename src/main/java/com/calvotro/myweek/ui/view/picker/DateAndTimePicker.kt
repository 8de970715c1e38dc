/*
 * Combines year, day, hour and minute wheels into one date-and-time chooser. Construction reads
 * styled attributes and applies them to the wheels in wheelPickers. On attach, each wheel gets a
 * DateTimeChangeListener, the stored dateTime is pushed onto the wheels through updateDateTime,
 * and updateReminders sends the current choice to reminderListeners. getSelectedDateTime rebuilds
 * its value from the wheels' positions, not from dateTime.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.calvotro.myweek.ColorDotResolver
import com.calvotro.myweek.DateTimeChangeListener
import com.calvotro.myweek.DateUtils
import com.calvotro.myweek.PickerAttrs
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R
import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker
import com.github.florent37.singledateandtimepicker.widget.WheelYearPicker
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class DateAndTimePicker(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, DEFAULT_STYLE) {

    /**
     * Each listener gets the formatted text and the LocalDateTime whenever updateReminders runs.
     */
    val reminderListeners = ArrayList<OnDateChangeListener>()

    interface OnDateChangeListener {
        fun onChanged(dayText: String, dateTime: LocalDateTime)
    }

    private val yearPicker: WheelYearPicker
    private val dayPicker: WheelDayPicker
    private val minutePicker: WheelMinutePicker
    private val hourPicker: WheelHourPicker

    private val selectorView: View

    /**
     * dayPicker is not in this list. The style loops and the loops in setSelectedDateTime and
     * updateDateTime therefore never touch it; setEnabled sets it apart.
     */
    private val wheelPickers: ArrayList<PickerBase<String>> = ArrayList()


    /**
     * Used to turn a LocalDateTime into a Date for the year, hour and minute wheels; the day wheel
     * takes a LocalDate directly.
     */
    @JvmField var zone: ZoneId = ZoneId.systemDefault()
    /**
     * Get/set the date
     */
    var dateTime: LocalDateTime = LocalDateTime.now()

    init {
        inflate(context, R.layout.view_date_picker, this)
        yearPicker = findViewById(R.id.yearPicker)
        dayPicker = findViewById(R.id.daysPicker)
        minutePicker = findViewById(R.id.minutesPicker)
        hourPicker = findViewById(R.id.hoursPicker)
        selectorView = findViewById(R.id.dtSelector)

        wheelPickers.addAll(
            listOf(
                minutePicker,
                hourPicker,
                yearPicker
            )
        )

        // Each lookup below falls back to a resource default when the attribute is absent; the
        // TypedArray is recycled once all values are read.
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

        var wheel_item_text_size = a.getDimensionPixelSize(
            16,
            res.getDimensionPixelSize(R.dimen.wheelSelectorHeight)
        )
        // The same variable first holds the selector strip's height and is then reassigned to the
        // wheels' text size.
        val lp = selectorView.layoutParams
        lp.height = wheel_item_text_size
        selectorView.layoutParams = lp
        wheel_item_text_size = a.getDimensionPixelSize(
            21,
            res.getDimensionPixelSize(R.dimen.WheelItemTextSize)
        )
        wheelPickers.forEach { picker ->
            picker.setTextSize(wheel_item_text_size)
        }
        val wheel_curved = a.getBoolean(0, false)
        wheelPickers.forEach { picker ->
            picker.curved = wheel_curved
            picker.requestLayout()
            picker.postInvalidate()
        }
        val wheel_cyclic = a.getBoolean(2, true)
        wheelPickers.forEach { picker -> picker.setCyclic(wheel_cyclic) }
        // Defaults to seven visible rows; reloadItems and requestLayout follow so each wheel
        // rebuilds and re-measures for the new count.
        val wheel_item_count = a.getInt(23, 7)
        wheelPickers.forEach { picker ->
            picker.visibleItemCount = wheel_item_count
            picker.reloadItems()
            picker.requestLayout()
        }
        a.recycle()
    }

    fun getSelectedDateTime(): LocalDateTime {
        val year = yearPicker.run {
            // The year comes from the wheel position offset by minYear, so position 3 gives
            // minYear plus 3.
            currentItemPosition + minYear
        }
        val hour = hourPicker.run {
            convertItemToHour(adapter.getItem(currentItemPosition))
        }
        val minute =  minutePicker.run {
            adapter.getItem(currentItemPosition).toString().toInt()
        }
        // Position -1, meaning no day is selected, falls back to the first day in the adapter.
        val day = if (dayPicker.currentItemPosition == -1) {
            0
        } else {
            dayPicker.currentItemPosition
        }
        val selectedDate: LocalDate = dayPicker.adapter.getItem(day) as LocalDate
        // withYear moves the chosen day into the year wheel's year, so February 29 paired with a
        // non-leap year becomes February 28.
        return LocalDateTime.of(selectedDate.withYear(year), LocalTime.of(hour, minute))
    }

    fun setSelectedDateTime(date: LocalDateTime) {
        // The three wheels in the list locate the value through a Date in zone. The day wheel gets
        // the year and refreshDays first, so that indexOf searches that year's days.
        wheelPickers.forEach { picker ->
            val index = picker.indexOfDate(DateUtils.toDate(date, zone))
            picker.selectIndex(index)
        }
        val date2 = date.toLocalDate()
        dayPicker.selectedYear = date2.year
        dayPicker.refreshDays()
        dayPicker.selectIndex(dayPicker.days.indexOf(date2))
    }

    /**
     * Updates displayed dateTime
     *
     * @param dateTime
     */
    fun updateDateTime(dateTime: LocalDateTime?) {
        // A null argument leaves dateTime and every wheel unchanged.
        if (dateTime != null) {
            this.dateTime = dateTime
            wheelPickers.forEach { picker ->
                picker.selectDate(DateUtils.toDate(this.dateTime, zone))
            }
            val date = this.dateTime.toLocalDate()
            dayPicker.selectDate(date)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A separate listener per wheel, each bound to this picker, is set on every attach, before
        // the stored dateTime is shown and sent out once.
        val yearListener = DateTimeChangeListener(this)
        yearPicker.run { onYearSelectedListener = yearListener }
        val dayListener = DateTimeChangeListener(this)
        dayPicker.run { changeListener = dayListener }
        val minuteListener = DateTimeChangeListener(this)
        minutePicker.run { onMinuteChangedListener = minuteListener }
        val hourListener = DateTimeChangeListener(this)
        hourPicker.run { onHourChangedListener = hourListener }
        updateDateTime(dateTime)
        updateReminders()
    }

    fun updateReminders() {
        // The pattern gives the short weekday, the unpadded day of the month, the short month, the
        // 24-hour hour and two-digit minutes. Each listener call reads the wheels again through
        // getSelectedDateTime.
        val dayText = getSelectedDateTime()
            .format(DateTimeFormatter.ofPattern("EEE d MMM H:mm"))
        reminderListeners.forEach { listener ->
            listener.onChanged(dayText, getSelectedDateTime())
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        wheelPickers.forEach { picker -> picker.setEnabled(enabled) }
        // The day wheel is outside wheelPickers, so it is enabled here on its own.
        dayPicker.isEnabled = enabled
    }

    companion object {
        /**
         * Passed as defStyleAttr, so no theme default style is applied.
         */
        private val DEFAULT_STYLE = 0
    }
}

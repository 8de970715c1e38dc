/*
 * Builds a schedule-time picker from four wheels (week day, start hour, start minute and duration)
 * over a selector view, styled from the shared picker attributes. On attach, each wheel gets a
 * ScheduleTimePickerHolder wrapping this view, and the wheels are moved to startDate. When the
 * duration wheel changes, applyToRoutines reads all four wheel positions and derives a day code
 * and begin and end times. It then writes these into the selected schedule time of each routine in
 * routineRefs.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.AddRoutineBinding
import com.calvotro.myweek.ColorDotResolver
import com.calvotro.myweek.PickerAttrs
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.PickerChangeListener
import com.calvotro.myweek.R
import com.calvotro.myweek.ScheduleTimePickerHolder
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date

class ScheduleTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    val weekDayPicker: WheelWeekDayPicker
    val startHourPicker: WheelStartHourPicker
    val startMinutePicker: WheelStartMinutePicker
    val durationPicker: WheelDurationPicker
    val selector: View
    /**
     * The order here is week day, start hour, start minute, duration; the attribute loops below
     * run over this list.
     */
    val wheels = ArrayList<PickerBase<String>>()

    /**
     * Routines whose selected schedule time applyToRoutines overwrites; each entry reaches its
     * routine through activity.
     */
    val routineRefs = ArrayList<PickerChangeListener>()
    /**
     * The date the wheels are moved to on attach; a null value skips that step.
     */
    var startDate: Date? = Date()

    init {
        inflate(context, R.layout.view_class_time_picker, this)
        weekDayPicker = findViewById(R.id.weekDayPicker)
        startHourPicker = findViewById(R.id.startHourPicker)
        startMinutePicker = findViewById(R.id.startMinutePicker)
        durationPicker = findViewById(R.id.durationPicker)
        selector = findViewById(R.id.dtSelector)
        wheels.addAll(listOf(weekDayPicker, startHourPicker, startMinutePicker, durationPicker))

        // Each attribute index must match PickerAttrs.attributes: 20 text color, 14 selected
        // color, 16 selector height, 21 text size, 0 debug, 2 cyclic and 23 maximum-width
        // position. When an attribute is absent, the read falls back to a resource or literal
        // default.
        val typedArray = context.obtainStyledAttributes(attrs, PickerAttrs.attributes)

//        视图属性
        val itemTextColor =
            typedArray.getColor(20, ColorDotResolver.getColor(context, R.color.picker_default_text_color))
        wheels.forEach {
            it.textColor = itemTextColor
            it.postInvalidate()
        }
        val selectedTextColor = typedArray.getColor(
            14,
            ColorDotResolver.getColor(context, R.color.picker_default_selected_text_color)
        )
        wheels.forEach {
            it.selectedTextColor = selectedTextColor
            it.invalidateSelection()
            it.postInvalidate()
        }

        val selectorHeight = typedArray.getDimensionPixelSize(
            16,
            resources.getDimensionPixelSize(R.dimen.wheelSelectorHeight)
        )
        // The params are changed and assigned back, so the selector is laid out again at the new
        // height.
        val params = selector.layoutParams
        params.height = selectorHeight
        selector.layoutParams = params

        @Suppress("DEPRECATION") val wheelItemTextSize = typedArray.getDimensionPixelSize(
            21,
            resources.getDimensionPixelSize(R.dimen.WheelItemTextSize)
        )
        wheels.forEach {
            it.setTextSize(wheelItemTextSize)
        }

//        功能属性
        @Suppress("DEPRECATION") val debug = typedArray.getBoolean(0, false)
        wheels.forEach {
            it.debug = debug
            it.requestLayout()
            it.postInvalidate()
        }
        val adjustable = typedArray.getBoolean(2, true)
        wheels.forEach {
            it.setCyclic(adjustable)
        }
        val maximumWidthTextPosition =
            typedArray.getInt(23, 5)
        wheels.forEach {
            it.maximumWidthTextPosition = maximumWidthTextPosition
            it.updateMaximumWidthText()
            it.requestLayout()
        }
        // Recycled only after the last read; the array may not be used afterwards.
        typedArray.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        wheels.forEach { it.setEnabled(enabled) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each wheel gets its own holder wrapping this picker. The duration wheel's listener is
        // what lets a duration change reach applyToRoutines.
        weekDayPicker.holder = ScheduleTimePickerHolder(this)
        startHourPicker.holder = ScheduleTimePickerHolder(this)
        startMinutePicker.holder = ScheduleTimePickerHolder(this)
        durationPicker.listener = ScheduleTimePickerHolder(this)
        // When startDate is non-null, each wheel selects its item for that date, after the holders
        // above are in place.
        startDate?.let { startDate = it; wheels.forEach { wheel -> wheel.selectDate(it) } }
    }
    companion object {
        /**
         * Reads the current position of all four wheels and turns them into a day code and begin
         * and end times. It writes these into the selected schedule time of every routine in
         * routineRefs and is reached from the duration wheel's selection.
         */
        fun applyToRoutines(picker: ScheduleTimePicker) {
            val weekDayPicker = picker.weekDayPicker
            val startHourPicker = picker.startHourPicker
            val startMinutePicker = picker.startMinutePicker
            val durationPicker = picker.durationPicker

            // 按照 WheelWeekDayPicker 的规则映射：workday→0, Monday→1, ..., Sunday→7
            // adapterIndex: 0..8 对应 WheelWeekDayPicker 的项索引
            val dayOfWeek = when (weekDayPicker.currentItemPosition) {
                1 -> 0   // Workday
                2 -> 1   // Monday
                3 -> 2   // Tuesday
                4 -> 3   // Wednesday
                5 -> 4   // Thursday
                6 -> 5   // Friday
                7 -> 6   // Saturday
                8 -> 7   // Sunday
                else -> -1  // every day
            }
            // The option lists are rebuilt here and indexed by wheel position, so they must list
            // values in the same order the wheels show them.
            val startHours = WheelStartHourPicker.buildHours()
            val startMinutes = WheelStartMinutePicker.buildMinutes()
            val beginAtTime = LocalTime.of(
                startHours[startHourPicker.currentItemPosition],
                startMinutes[startMinutePicker.currentItemPosition]
            )

            val durations = WheelDurationPicker.createDurationOptions()
            val durationMinutes = durations[durationPicker.currentItemPosition]
            // LocalTime wraps at midnight: 22:30 with duration position 24 (30 + 24 × 5 = 150
            // minutes) gives 01:00.
            val endAtTime = beginAtTime.plusMinutes(durationMinutes.toLong())

            // 根据映射更新当前选中的排程显示
            val context = weekDayPicker.context
            val res = context.resources
            // Only the codes -1..7 produced above can occur here, so the empty fallback is never
            // reached.
            val dayStr = when (dayOfWeek) {
                -1 -> res.getString(R.string.picker_everyday)
                0 -> res.getString(R.string.picker_workday)
                1 -> res.getString(R.string.picker_monday)
                2 -> res.getString(R.string.picker_tuesday)
                3 -> res.getString(R.string.picker_wednesday)
                4 -> res.getString(R.string.picker_thursday)
                5 -> res.getString(R.string.picker_friday)
                6 -> res.getString(R.string.picker_saturday)
                7 -> res.getString(R.string.picker_sunday)
                else -> ""
            }
            val beginStr = beginAtTime.format(DateTimeFormatter.ofPattern("HH:mm"))
            val endStr = endAtTime.format(DateTimeFormatter.ofPattern("HH:mm"))
            val currentTimeText = "$dayStr $beginStr - $endStr"

            // let's update the time display based on the setting of this time picker
            picker.routineRefs.forEach {
                val routine = it.activity

                // Routines with no schedule times, or whose selected index is past the end, are
                // left unchanged.
                if (routine.scheduleTimes.isNotEmpty() && routine.selectedTimeIndex < routine.scheduleTimes.size) {
                    val currentSchedule = routine.scheduleTimes[routine.selectedTimeIndex]
                    currentSchedule.dayOfWeek = dayOfWeek
                    currentSchedule.beginAtHour = beginAtTime.hour
                    currentSchedule.beginAtMinute = beginAtTime.minute
                    // An end hour below the begin hour means the time crossed midnight, so 24 is
                    // added. For example, 22:30 for 150 minutes stores endAtHour 25 and
                    // endAtMinute 0.
                    currentSchedule.endAtHour = endAtTime.hour.let { h -> if (h < beginAtTime.hour) h + 24 else h }
                    currentSchedule.endAtMinute = endAtTime.minute
                    // After the write, the time list is refreshed and the routine is marked as
                    // having unsaved changes.
                    routine.scheduleTimeAdapter.refresh()
                    routine.hasUnsavedChanges = true
                    (routine.binding as AddRoutineBinding).routineForm.rvTime.requestFocus()
                }
            }
        }
    }
}

package com.calvotro.myweek

import com.calvotro.myweek.ui.view.picker.DateAndTimePicker
import com.calvotro.myweek.ui.view.picker.WheelDayPicker
import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker
import com.github.florent37.singledateandtimepicker.widget.WheelYearPicker
import java.time.LocalDate

/**
 * Listens to the four wheels of a DateAndTimePicker: any pick stores the wheels' date and time in
 * the picker and tells its date listeners.
 */
class DateTimeChangeListener(val picker: DateAndTimePicker) : WheelYearPicker.OnYearSelectedListener,
    WheelDayPicker.OnDaySelectedListener, WheelHourPicker.OnHourChangedListener, WheelMinutePicker.OnMinuteChangedListener {

    /**
     * Every wheel ends in changed(), so the order in which wheels report does not matter.
     */
    override fun onYearSelected(picker: WheelYearPicker, position: Int, year: Int) = changed()

    override fun onDaySelected(picker: WheelDayPicker, date: LocalDate) = changed()

    override fun onHourChanged(picker: WheelHourPicker, hour: Int) = changed()

    override fun onMinuteChanged(picker: WheelMinutePicker, minutes: Int) = changed()

    private fun changed() {
        // All wheels are read again rather than trusting the callback's value, so any single
        // change yields a full date and time.
        picker.dateTime = picker.getSelectedDateTime()
        picker.updateReminders()
    }
}

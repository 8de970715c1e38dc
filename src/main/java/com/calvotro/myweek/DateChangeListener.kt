package com.calvotro.myweek

import com.calvotro.myweek.ui.activity.AddReminderActivity
import com.calvotro.myweek.ui.view.ListItemView
import com.calvotro.myweek.ui.view.picker.DateAndTimePicker
import java.time.LocalDateTime

/** Keeps AddReminderActivity's date and its time row in step with the date and time picker. */
class DateChangeListener(val activity: AddReminderActivity) : DateAndTimePicker.OnDateChangeListener {
    override fun onChanged(dayText: String, dateTime: LocalDateTime) {
        // The date is stored first; the time row shows the picker's own day text, not a text
        // formatted from dateTime.
        activity.mDate = dateTime
        ListItemView.setSummary(activity.binding.itemTime, dayText)
    }
}

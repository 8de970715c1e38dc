package com.calvotro.myweek

import android.app.TimePickerDialog
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.calvotro.myweek.ui.activity.NotificationSettingActivity

/**
 * The notification settings' rows, by [kind]: 0 back, 1 the tomorrow-summary time (a time
 * picker), 2 the reminder lead time (one of R.array.notify_time_before). A new value is stored,
 * shown and its alarms are rescheduled.
 */
class NotifyClickListener(@JvmField val activity: NotificationSettingActivity, @JvmField val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> activity.finish()
            // The last argument false gives a 12-hour picker with AM/PM.
            1 -> TimePickerDialog(activity, { _, hour, minute ->
                activity.getPreferences().edit {
                    // Hour and minute go in one edit, so a reader never sees a new hour with an
                    // old minute.
                    putInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_HOUR", hour)
                    putInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_MINUTE", minute)
                }
                // Shows the stored time before the alarm is rescheduled from it.
                activity.initData()
                NotificationScheduler.scheduleTomorrowNotifications()
            }, activity.tomorrowNotifyTime.hour, activity.tomorrowNotifyTime.minute, false).show()
            // which is an index into R.array.notify_time_before, the same index
            // NotificationScheduler's minutesBefore reads.
            2 -> AlertDialog.Builder(activity)
                .setSingleChoiceItems(R.array.notify_time_before, activity.propertyInt("SETTINGS_NOTIFY_TIME_BEFORE_REMINDER", 1)) { dialog, which ->
                    activity.getPreferences().edit { putInt("SETTINGS_NOTIFY_TIME_BEFORE_REMINDER", which) }
                    // Closed at once: a single tap picks the value.
                    dialog.dismiss()
                    activity.initData()
                    NotificationScheduler.scheduleReminderNotifications()
                }
                .show()
        }
    }
}

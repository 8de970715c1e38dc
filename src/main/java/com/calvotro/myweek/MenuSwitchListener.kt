package com.calvotro.myweek

import android.content.Intent
import androidx.core.content.edit
import com.calvotro.myweek.ui.activity.SettingActivity

/**
 * The settings' switches, by [kind]: 0 weekly digest, 1 automatic backup, 2 reminder badge,
 * 3 routine, 4 tomorrow-summary and 5 reminder notifications. Each stores its SETTINGS_* pref,
 * then tells the main screen (0, 2) or reschedules its alarms (3-5).
 */
class MenuSwitchListener(@JvmField val activity: SettingActivity, @JvmField val kind: Int) : ItemSettingListener {
    override fun onCheckChanged(checked: Boolean) {
        // Order follows kind 0 to 5; any other kind throws ArrayIndexOutOfBoundsException.
        val key = arrayOf("SETTINGS_WEEKLY_NOTIFY", "SETTINGS_AUTO_BACKUP", "SETTINGS_BADGE_OF_REMINDER",
            "SETTINGS_ROUTINE_NOTIFY", "SETTINGS_TOMORROW_NOTIFY", "SETTINGS_REMINDER_NOTIFY")[kind]
        // edit applies to memory at once, so the rescheduling below already reads the new value.
        activity.getPreferences().edit { putBoolean(key, checked) }
        // Kind 1 only stores its pref.
        when (kind) {
            0 -> activity.sendBroadcast(Intent("MAIN_ACTION_WEEKLY"))
            2 -> activity.sendBroadcast(Intent("MAIN_ACTION_BADGE"))
            3 -> NotificationScheduler.scheduleRoutineNotifications()
            4 -> NotificationScheduler.scheduleTomorrowNotifications()
            5 -> NotificationScheduler.scheduleReminderNotifications()
        }
    }
}

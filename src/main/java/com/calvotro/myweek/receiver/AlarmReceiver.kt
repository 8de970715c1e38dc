package com.calvotro.myweek.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calvotro.myweek.NotificationChannelFactory
import com.calvotro.myweek.PresentationHelper
import com.calvotro.myweek.R
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.ui.activity.ReminderDetailActivity
import com.calvotro.myweek.ui.activity.RoutineDetailActivity

/**
 * Where the alarms set by AlarmHelper fire: posts the notification of the alarm's kind on its
 * channel. The alarm's data is the schedule time's id (ALARM_ROUTINE), the reminder's id
 * (ALARM_REMINDER) or the ready text (ALARM_TOMORROW, ALARM_WEEKLY).
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // An intent without data posts nothing, whatever its action.
        val data = intent.getStringExtra("ALARM_DATA") ?: return
        // Unknown actions are ignored. Each kind posts under its own tag id: 1 routine, 2
        // reminder, 3 tomorrow, 4 weekly.
        when (intent.action) {
            "ALARM_ROUTINE" -> {
                // The routine may have been deleted or changed since the alarm was set.
                val time = queryAll(ScheduleTime()).firstOrNull { it.timeID == data } ?: return
                // A schedule time no longer linked to a routine posts nothing.
                val routine = time.schedule?.routine ?: return
                val open = Intent(context, RoutineDetailActivity::class.java)
                    .putExtra("TABLE_ID", routine.weekTable?.tableID).putExtra("ROUTINE_ID", routine.routineID)
                post(context, R.string.notification_routine_notify_title, 1, routine.routineName,
                    time.formatTime(), NotificationChannelFactory.ROUTINE, open)
            }
            "ALARM_REMINDER" -> {
                // A reminder deleted since its alarm was set posts nothing.
                val reminder = queryAll(Reminder()).firstOrNull { it.reminderID == data } ?: return
                val open = Intent(context, ReminderDetailActivity::class.java)
                    .putExtra("REMINDER_ID", reminder.reminderID)
                post(context, R.string.notification_reminder_notify_title, 2, reminder.reminderName,
                    reminder.formatStartEndTime(), NotificationChannelFactory.REMINDER, open)
            }
            "ALARM_TOMORROW" -> post(context, R.string.notification_tomorrow_notify_title, 3,
                context.getString(R.string.notification_tomorrow_notify_text), data, NotificationChannelFactory.TOMORROW, null)
            "ALARM_WEEKLY" -> post(context, R.string.notification_weekly_notify_title, 4,
                context.getString(R.string.notification_weekly_notify_text), data, NotificationChannelFactory.WEEKLY, null)
        }
    }

    /** Posts under the channel's title; a tap opens [open], or the app when null. */
    private fun post(context: Context, title: Int, tagId: Int, text: String, bigText: String, channel: String, open: Intent?) {
        // Without a target the tap opens the app's launch activity, or an empty intent when the
        // package has none.
        val launch = open ?: context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        // The request code comes from the text, so two notifications with the same text share one
        // pending intent and FLAG_UPDATE_CURRENT gives it the latest extras. Android 12 and later
        // require the mutability flag.
        val pendingIntent = PendingIntent.getActivity(context, text.hashCode(), launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        PresentationHelper.showReminderNotification(context, context.getString(title), tagId, text, bigText, channel, pendingIntent)
    }
}

package com.calvotro.myweek

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.extension.realm.queryAll
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The rows of the reminder widget: the reminders (a repeating one at its next time from today on)
 * that fall from today to the end of the range set in the widget options
 * (SETTINGS_WIDGET_REMINDER_TIME_RANGE: today, 3 days, 1 week, 2 weeks, 1 month, all), in time
 * order; finished ones only while SETTINGS_WIDGET_SHOW_FINISHED_EVENT is on.
 */
class ReminderWidgetFactory(val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    var reminders = ArrayList<Reminder>()

    override fun onCreate() {
        reminders = ArrayList()
    }

    override fun onDataSetChanged() {
        val prefs = AppContextProvider.getPreferences(context)
        val today = LocalDate.now()
        // The range index maps to the last day shown, inclusive. 0 is today only, 1 is today + 2
        // (three days), 3 (the default) is today + 13 (two weeks), and 4 is the day before the
        // same date next month.
        val last = when (prefs.getInt("SETTINGS_WIDGET_REMINDER_TIME_RANGE", 3)) {
            0 -> today
            1 -> today.plusDays(2)
            2 -> today.plusDays(6)
            3 -> today.plusDays(13)
            4 -> today.plusMonths(1).minusDays(1)
            else -> LocalDate.MAX
        }
        val showFinished = prefs.getBoolean("SETTINGS_WIDGET_SHOW_FINISHED_EVENT", true)
        val now = LocalDateTime.now()
        reminders = ArrayList(queryAll(Reminder()).filter {
            // This moves a repeating reminder to its next time from today on. It must run before
            // the check below, because localDate, isExpired and the end time are read from that
            // occurrence.
            it.toFirstRepeatTime(includeToday = true)
            // Days are compared by date, so a reminder on the last day counts whatever its time. A
            // finished reminder is one whose end time is not after now.
            !it.isExpired && !it.localDate.isAfter(last) && (showFinished || it.getEndDateTime().isAfter(now))
        }.sorted())
    }

    override fun getCount() = reminders.size

    override fun getViewAt(position: Int): RemoteViews? {
        // A position past the end of the current list yields no row.
        if (position >= reminders.size) return null
        val reminder = reminders[position]
        val views = RemoteViews(context.packageName, R.layout.item_widget_reminder)
        views.setTextViewText(R.id.textTitle, reminder.reminderName)
        views.setTextViewText(R.id.textTime,
            reminder.localDate.format(DateTimeFormatter.ofPattern("MM-dd")) + " " + reminder.formatStartEndTime())
        views.setImageViewResource(R.id.imageDot, ColorDotResolver.resolve(reminder.colorID, reminder.reminderID))
        // Merged into the list's template: the detail screen shows this reminder on this date.
        views.setOnClickFillInIntent(R.id.widget_item_content,
            Intent().putExtra("REMINDER_ID", reminder.reminderID).putExtra("DATE", reminder.localDate))
        return views
    }

    /**
     * Null lets the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount() = 1

    override fun getItemId(position: Int) = position.toLong()

    // Ids are list positions, which change when the rows are filtered or reordered.
    override fun hasStableIds() = false

    override fun onDestroy() {
        reminders.clear()
    }
}

/*
 * A single one-argument function whose invoke branches on tag and casts first and second to the
 * types that branch needs. Tag 0 turns a day-cell click into a date callback, and 1 expands
 * reminders into EventItems within a date range. Tags 4 and 6 show delete confirmations, 5 and 7
 * share formatted text, 8 forwards a timetable item click, and any other tag calls first as a view
 * callback with second. Only tag 1 reads the invoke argument. A caller passing the wrong types for
 * its tag gets a ClassCastException.
 */
package com.calvotro.myweek

import kotlin.jvm.internal.Lambda

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.calvotro.myweek.data.entity.EventItem
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.ui.activity.ReminderDetailActivity
import com.calvotro.myweek.ui.activity.RoutineDetailActivity
import com.calvotro.myweek.ui.view.timetable.WeekView

import java.time.LocalDate
import java.time.LocalDateTime

// Shared callback for several call sites; tag selects the behaviour.
class ClickDispatcher(tag: Int, first: Any?, second: Any?) : Function1<Any?, Any?>, Lambda<Any?>(1) {
  val tag = tag
  val first = first
  val second = second
  override operator fun invoke(value: Any?): Any? {
    return when (tag) {
      0 -> {
        // The position is NO_POSITION when the holder has no current adapter position; the click
        // is then ignored.
        val position: Int = (first as DateViewHolder).adapterPosition
        if (position != RecyclerView.NO_POSITION) {
          val item: DayItem = (second as CalendarAdapter).items.get(position) as DayItem
          val disableToday = false
          val date = item.date
          second.onDateClick.invoke(date, disableToday)
        }
        Unit
      }
      1 -> {
        // For tag 1, the argument is the reminder list, first is the range end and second is the
        // range start.
        value as List<Reminder>
        val result: ArrayList<EventItem> = ArrayList<EventItem>()
        for (reminder: Reminder in value) {
          if (reminder.isRepeatable) {
            val monthEnd: LocalDate = first as LocalDate
            val monthStart: LocalDate = second as LocalDate
            var dateTime: LocalDateTime = reminder.displayDateTime
            // Repeating reminders are stepped forward until past the end date; both ends of the
            // range are included, as for one-off reminders.
            while (dateTime.toLocalDate().compareTo(monthEnd) <= 0) {
              // With the range 1–31 March and a reminder showing on 25 February, if each repeat
              // step adds a week, 25 February is skipped, 4, 11, 18 and 25 March are added, and 1
              // April ends the loop.
              if (dateTime.toLocalDate().compareTo(monthStart) >= 0) {
                result.add(EventItem(dateTime.toLocalDate(), reminder.reminderName, reminder.getTimeString(true)))
              }
              dateTime = reminder.getNextRepeatTime(dateTime)
            }
          } else {
            // One-off reminders are tested by localDate, but the entry is dated from
            // displayDateTime.
            if (DateTimeUtils.isBetween(reminder.localDate, second as LocalDate, first as LocalDate)) {
              result.add(EventItem(reminder.displayDateTime.toLocalDate(), reminder.reminderName, reminder.getTimeString(true)))
            }
          }
        }
        result
      }
      4 -> {
        first as ReminderDetailAdapter
        val context: Context = first.context
        val builder = AlertBuilder(context)
        builder.setMessage(R.string.reminder_detail_alert_delete_message)
        // The delete action gets code 1 here and code 2 for routines; cancel uses OkClickListener.
        builder.setPositiveButton(R.string.reminder_detail_alert_delete_yes, DialogActionListener(first, (second as Reminder), 1))
        builder.setNegativeButton(R.string.cancel, OkClickListener(6))
        builder.show()
        Unit
      }
      5 -> {
        first as ReminderDetailAdapter
        val presenter = first.presenter
        second as ReminderShareHolder
        val context: Context = first.context
        // The share text has four lines: title, the "until" label with time and end, the note, and
        // the share_from string.
        val text = "${second.titleText.text}\n${context.getText(R.string.text_until)} ${second.timeText.text} ${second.endText.text}\n${second.noteText.text}\n${context.getString(R.string.share_from_text)}"
        shareText(presenter.view as ReminderDetailActivity, second.view, text)
        Unit
      }
      6 -> {
        first as RoutineDetailAdapter
        val context: Context = first.context
        val builder = AlertBuilder(context)
        builder.setMessage(R.string.routine_detail_alert_delete_message)
        builder.setPositiveButton(R.string.routine_detail_alert_delete_yes, DialogActionListener(first, (second as Routine), 2))
        builder.setNegativeButton(R.string.cancel, OkClickListener(8))
        builder.show()
        Unit
      }
      7 -> {
        first as RoutineDetailAdapter
        second as RoutineShareHolder
        // Name, time and note each take one line, and the share_from string goes last.
        val str: java.lang.StringBuilder = StringBuilder(
            ((second.nameText.text.toString() +
                "\n") +
                second.timeText.text.toString() +
                "\n") +
                (second.noteText.text.toString() +
                    "\n"))
        str.append(first.context.getString(R.string.share_from_text))
        shareText(first.presenter.delegate as RoutineDetailActivity, second.view, str.toString())
        Unit
      }
      8 -> {
        val itemView: TimetableItemView = second as TimetableItemView
        (first as WeekView).onItemClick?.invoke(itemView)
        Unit
      }
      else -> {
        // Default branch: first is a view callback and second is the clicked view; its result is
        // discarded and Unit is returned.
        first as Function1<View, Any>
        first.invoke(second as View)
        Unit
      }
    }
  }
}

/*
 * A one-argument function object whose behaviour is chosen by mode. Mode 0 maps a Reminder list to
 * the reminders that fall on date plus matching TableItem rows. Mode 1 returns only those
 * reminders. Any other mode takes a single Reminder and returns a Flowable of it. Repeatable
 * reminders are expanded by stepping getNextRepeatTime from displayDateTime up to date, and
 * matching reminders are changed in place through setNewTime or setNewDate.
 */
package com.calvotro.myweek

import kotlin.jvm.internal.Lambda

import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.TableItem
import io.reactivex.Flowable
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * p1 is cast without a check: to List<Reminder> in modes 0 and 1, and to Reminder otherwise. date
 * is dereferenced with !! only when a repeatable reminder is reached.
 */
class DateMapper(val date: LocalDate?, val mode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val resultReminders = mutableListOf<Reminder>()
                val resultTables = mutableListOf<TableItem>()
                for (reminder in p1 as List<Reminder>) {
                    // This method neither waits on nor uses the result of this subscription; the
                    // lists below are built either way.
                    if (!reminder.isLocalTimezone) {
                        DatabaseHolder
                                .queryCitySingle(reminder.cityID)
                                .subscribe(SuccessConsumer(ReminderFunction(reminder, 0), 15))
                    }
                    if (reminder.isRepeatable) {
                        var time = reminder.displayDateTime
                        // For example, with a daily reminder shown on the 1st and a date of the
                        // 3rd, the loop checks the 1st, 2nd and 3rd, matches the 3rd, and stops at
                        // the 4th. The loop ends only if getNextRepeatTime moves time forward.
                        while (time.toLocalDate() <= date!!) {
                            if (time.toLocalDate().isEqual(date)) {
                                // Each match adds the same Reminder object, so newTime ends as the
                                // last matching time (time is in the reminder's zone, setNewTime
                                // takes device time).
                                reminder.setNewTime(LocalDateTime.from(time.atZone(ZoneId.of(reminder.timeZoneName)).withZoneSameInstant(ZoneId.systemDefault())))

                                resultReminders.add(reminder)
                                // Copies the reminder's fields into a row. The title is the
                                // formatted start and end time, two spaces, then the name, and the
                                // date comes from reminder.localDate after setNewTime.
                                val item = TableItem().apply {
                                    reminderID = reminder.reminderID
                                    title = "${reminder.formatStartEndTime()}  ${reminder.reminderName}"
                                    colorID = reminder.colorID
                                    beginAtHour = reminder.beginAtHour
                                    beginAtMinute = reminder.beginAtMinute
                                    endAtHour = reminder.endAtHour
                                    endAtMinute = reminder.endAtMinute
                                    this.date = reminder.localDate
                                }
                                resultTables.add(item)
                            }
                            time = reminder.getNextRepeatTime(time)
                        }
                    } else if (reminder.displayDateTime.toLocalDate().isEqual(date)) {
                        resultReminders.add(reminder)
                        val item = TableItem().apply {
                            reminderID = reminder.reminderID
                            title = "${reminder.formatStartEndTime()}  ${reminder.reminderName}"
                            colorID = reminder.colorID
                            beginAtHour = reminder.beginAtHour
                            beginAtMinute = reminder.beginAtMinute
                            endAtHour = reminder.endAtHour
                            endAtMinute = reminder.endAtMinute
                            this.date = reminder.localDate
                        }
                        resultTables.add(item)
                    }
                }
                // Returns read-only copies as a Pair, reminders first and rows second, in the same
                // order.
                return Pair(resultReminders.toList(), resultTables.toList())
            }
            // Uses the same expansion as mode 0, but without city lookups or table rows.
            1 -> {
                val resultReminders = mutableListOf<Reminder>()
                for (reminder in p1 as List<Reminder>) {
                    if (reminder.isRepeatable) {
                        var time = reminder.displayDateTime
                        while (time.toLocalDate() <= date!!) {
                            if (time.toLocalDate().isEqual(date)) {
                                reminder.setNewTime(LocalDateTime.from(time.atZone(ZoneId.of(reminder.timeZoneName)).withZoneSameInstant(ZoneId.systemDefault())))

                                resultReminders.add(reminder)
                            }
                            time = reminder.getNextRepeatTime(time)
                            //获取下一个重复提醒的时间
                        }
                    } else if (reminder.displayDateTime.toLocalDate().isEqual(date)) {
                        resultReminders.add(reminder)
                    }
                }
                // Returns the mutable list itself, not a copy.
                return resultReminders
            }
            else -> {
                // Any mode other than 0 or 1 expects a single Reminder. It is re-dated only when
                // date is non-null.
                val reminder: Reminder = p1 as Reminder
                if (date != null) {
                    reminder.setNewDate(date)
                }
                // For a reminder not in the local timezone, its city is queried on the io
                // scheduler and zipped with the city for the device zone id. ReminderFunction mode
                // 3 then combines the two. A local reminder is emitted unchanged.
                return if (!reminder.isLocalTimezone) {
                    DatabaseHolder.queryCitySingle(reminder.cityID)
                            .subscribeOn(Schedulers.io())
                            .zipWith(DatabaseHolder.queryCitySingleOnIo(ZoneId.systemDefault().id))
                            .map(ReminderFunction(reminder, 3))
                            .toFlowable()
                } else {
                    Flowable.just(reminder)
                }
            }
        }
    }
}

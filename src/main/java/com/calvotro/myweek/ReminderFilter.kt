/*
 * Holds one function class whose integer kind picks one of many unrelated jobs: storing a reminder
 * with its schedule time, setting routine, tomorrow and weekly alarms, restoring a Gson backup
 * into Realm, inserting or deleting week tables, wrapping reminders in Flowables for timezone
 * handling, expanding reminders into week-view table items, and small accessors and predicates.
 * Callers use the shared instances in the companion and read the result from invoke, whose type
 * depends on the kind. The branches share the Realm store, reached through queryAll, save,
 * updateAll and deleteWhere, and the preferences from AppContextProvider. Kinds with no branch of
 * their own fall to the last branch, which returns the argument's simple class name.
 */
package com.calvotro.myweek

import android.view.View
import androidx.core.content.edit
import com.calvotro.myweek.data.entity.BackUp
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.TableItem
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.extension.realm.deleteWhere
import com.calvotro.myweek.extension.realm.updateAll
import com.calvotro.myweek.extension.realm.deleteAll
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import io.realm.RealmQuery
import kotlin.jvm.internal.Lambda
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.ArrayList
import java.util.Calendar

/**
 * Shared one-argument function object; [kind] selects which behaviour [invoke] runs.
 */
@Suppress("ObjectPropertyName")
class ReminderFilter(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    /**
     * There is one shared instance for each kind from 0 to 27, each with arity 1, and the number
     * in each field name matches its kind.
     */
    companion object {
        @JvmField val FILTER_0 = ReminderFilter(1, 0)
        @JvmField val FILTER_1 = ReminderFilter(1, 1)
        @JvmField val FILTER_2 = ReminderFilter(1, 2)
        @JvmField val FILTER_3 = ReminderFilter(1, 3)
        @JvmField val FILTER_4 = ReminderFilter(1, 4)
        @JvmField val FILTER_5 = ReminderFilter(1, 5)
        @JvmField val FILTER_6 = ReminderFilter(1, 6)
        @JvmField val FILTER_7 = ReminderFilter(1, 7)
        @JvmField val FILTER_8 = ReminderFilter(1, 8)
        @JvmField val FILTER_9 = ReminderFilter(1, 9)
        @JvmField val FILTER_10 = ReminderFilter(1, 10)
        @JvmField val FILTER_11 = ReminderFilter(1, 11)
        @JvmField val FILTER_12 = ReminderFilter(1, 12)
        @JvmField val FILTER_13 = ReminderFilter(1, 13)
        @JvmField val FILTER_14 = ReminderFilter(1, 14)
        @JvmField val FILTER_15 = ReminderFilter(1, 15)
        @JvmField val FILTER_16 = ReminderFilter(1, 16)
        @JvmField val FILTER_17 = ReminderFilter(1, 17)
        @JvmField val FILTER_18 = ReminderFilter(1, 18)
        @JvmField val FILTER_19 = ReminderFilter(1, 19)
        @JvmField val FILTER_20 = ReminderFilter(1, 20)
        @JvmField val FILTER_21 = ReminderFilter(1, 21)
        @JvmField val FILTER_22 = ReminderFilter(1, 22)
        @JvmField val FILTER_23 = ReminderFilter(1, 23)
        @JvmField val FILTER_24 = ReminderFilter(1, 24)
        @JvmField val FILTER_25 = ReminderFilter(1, 25)
        @JvmField val FILTER_26 = ReminderFilter(1, 26)
        @JvmField val FILTER_27 = ReminderFilter(1, 27)
    }
    /**
     * Most branches run only for their side effects and return Unit; the others return a Boolean,
     * an Int, a Flowable, an iterator, a list of table items or the argument itself.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> (arg as Reminder).let {
            // Builds a new schedule time from the reminder and links the two both ways. The
            // schedule time is saved first, then the reminder that points to it, and only after
            // both saves are AlarmHelper.save and WidgetUpdater.track called.
            ScheduleTime().also { s ->
                s.beginAtHour = it.beginAtHour
                s.beginAtMinute = it.beginAtMinute
                s.endAtHour = it.endAtHour
                s.endAtMinute = it.endAtMinute
                // java.time numbers weekdays from Monday as 1 to Sunday as 7, so a reminder dated
                // on a Wednesday stores 3.
                s.dayOfWeek = it.localDate.dayOfWeek.value
                s.reminder = it
                s.save()
                it.scheduleTime = s
                it.save()
                AlarmHelper.save()
                WidgetUpdater.track()
            }
            Unit
        }
        // Does the same copy as kind 0 but onto the reminder's existing schedule time, after
        // stamping lastModified with the current epoch millis. A reminder with no schedule time is
        // saved without one.
        1 -> (arg as Reminder).let {
            it.lastModified = Calendar.getInstance().timeInMillis
            it.scheduleTime?.let { s ->
                s.beginAtHour = it.beginAtHour
                s.beginAtMinute = it.beginAtMinute
                s.endAtHour = it.endAtHour
                s.endAtMinute = it.endAtMinute
                s.dayOfWeek = it.localDate.dayOfWeek.value
                s.save()
            }
            it.save()
            AlarmHelper.save()
            WidgetUpdater.track()
            Unit
        }
        // Keeps the schedule times whose routine has alerting on and that start later today than
        // now, then sets one "ALARM_ROUTINE" alarm for each, keyed by its timeID.
        2 -> (arg as List<ScheduleTime>).let {
            val scheduleTimes = arrayListOf<ScheduleTime>()
            it.forEach {
                if (it.schedule?.routine?.shouldAlert!!) {
                    // rem(24) folds hours past midnight back into 0 to 23, so a beginAtHour of 25
                    // becomes 01:00, which is compared with today's clock only.
                    val time = LocalTime.of(it.beginAtHour.rem(24), it.beginAtMinute)
                    val now = LocalTime.now()
                    // MINUTES.between truncates toward zero, so a start 30 seconds away counts as
                    // 0 and is skipped, and a start earlier today gives a negative count.
                    if (ChronoUnit.MINUTES.between(now, time) > 0) {
                        scheduleTimes.add(it)
                    }
                }
            }
            if (scheduleTimes.isNotEmpty()) {
                scheduleTimes.forEach {
                    val id = it.timeID
                    val time = LocalTime.of(it.beginAtHour.rem(24), it.beginAtMinute)
                    AlarmHelper.setAlarm(time.toDate().time, id, "ALARM_ROUTINE", null)
                }
            }
        }
        // Joins every alerting routine's name and time range into one block of text, one line per
        // schedule time, and sets a single "ALARM_TOMORROW" alarm for today at the preferred hour
        // and minute, which default to 21:00.
        3 -> (arg as List<ScheduleTime>).let {
            val scheduleTimes = arrayListOf<ScheduleTime>()
            it.forEach {
                if (it.schedule?.routine?.shouldAlert!!) {
                    scheduleTimes.add(it)
                }
            }
            if (scheduleTimes.isNotEmpty()) {
                val builder = StringBuilder()
                scheduleTimes.forEach {
                    builder.append(it.schedule?.routine?.routineName)
                    builder.append(" ")
                    // The pattern "a hh:mm" puts the AM/PM marker first and uses a 12-hour clock,
                    // so 14:05 formats as "PM 02:05" in an English locale.
                    builder.append(LocalTime.of(
                            it.beginAtHour.rem(24),
                            it.beginAtMinute).format(
                            DateTimeFormatter.ofPattern("a hh:mm")))
                    builder.append(" - ")
                    builder.append(LocalTime.of(
                            it.endAtHour.rem(24),
                            it.endAtMinute).format(DateTimeFormatter.ofPattern("a hh:mm")))
                    builder.append("\n")
                }
                // This removes the last line's trailing newline, and the takeIf guard keeps the
                // end index at 0 if the text were empty.
                val builderString = builder.subSequence(0, builder.length.minus(1).takeIf { it >= 0 } ?: 0)
                        .toString()
                val hour = AppContextProvider.getPreferences(AppContextProvider.context).getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_HOUR", 21)
                val minute = AppContextProvider.getPreferences(AppContextProvider.context).getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_MINUTE", 0)
                AlarmHelper.setAlarm(
                        LocalDateTime.of(LocalDate.now(), LocalTime.of(hour, minute)).toDate().time,
                        builderString, "ALARM_TOMORROW", null)
            }
        }
        // Builds one "name:dateString" line per reminder. The "ALARM_WEEKLY" alarm is set for
        // 08:00:00 today only on a Monday (value 1) and only if the text is not blank.
        4 -> (arg as List<Reminder>).let {
            var body = ""
            it.forEach {
                body += "${it.reminderName}:${it.dateString}" + "\n"
            }
            if (LocalDateTime.now().dayOfWeek.value == 1 && !body.isNullOrBlank()) {
                AlarmHelper.setAlarm(LocalDateTime.now().withHour(8).withMinute(0).withSecond(0).toDate().time,
                        body, "ALARM_WEEKLY", null)
            }
        }
        6 -> (arg as String).let {
            // Restoring replaces data rather than merging it: stored reminders are deleted before
            // the backup's reminders are written, and all week tables are cleared and deleted
            // before the backup's tables are written.
            val backUp = Gson().fromJson(it, BackUp::class.java)
            // Existing reminders and their schedule times are deleted first, before the backup's
            // reminders are written.
            queryAll(Reminder()).forEach { r ->
                r.scheduleTime?.let { ScheduleTime().deleteWhere(ReminderQuery(it.timeID, 7)) }
                r.deleteWhere(ReminderQuery(r.reminderID, 0))
            }
            // updateAll runs only on a non-empty list, so a backup with null or no reminders
            // leaves none stored.
            backUp.reminders?.let { s -> if (s.isNotEmpty()) s.updateAll() }
            (queryAll(WeekTable()) as List<WeekTable>).forEach { WeekTableCleaner.clearTable(it.tableID) }
            deleteAll(WeekTable())
            // Before the write, the parsed objects get their parent links set: routine to table,
            // schedule to routine and schedule time to schedule.
            backUp.weekTables?.forEach { w ->
                w.routines.forEach { r ->
                    r.weekTable = w
                    r.schedules.forEach { s ->
                        s.routine = r
                        s.scheduleTimes.forEach { t ->
                            t.schedule = s
                        }
                    }
                }
            }
            backUp.weekTables?.let { if (it.isNotEmpty()) it.updateAll() }
            Unit
        }
        // This is true only for Saturday and Sunday. The identity check with === works because
        // DayOfWeek is an enum.
        7 -> (arg as LocalDate).dayOfWeek === DayOfWeek.SUNDAY || arg.dayOfWeek === DayOfWeek.SATURDAY
        // Inserts the new table ahead of the others. Every stored table except the one with id
        // "default" moves down one displayOrder, those tables are written back, and then the new
        // table is saved.
        8 -> (arg as WeekTable).let {
            (queryAll(WeekTable()) as List<WeekTable>).apply {
                forEach { v -> if (v.tableID != "default") v.displayOrder = v.displayOrder.plus(1) }
                if (isNotEmpty()) updateAll()
                it.save()
            }
            Unit
        }
        // Clears the table's contents, then deletes the table. If the "WEEKTABLE_ID" preference
        // named this table, it is reset to "default" so that it never points at a removed table.
        9 -> (arg as WeekTable).tableID.let { tableID ->
            WeekTableCleaner.clearTable(tableID)
            WeekTable().deleteWhere(ReminderQuery(tableID, 11))
            if (AppContextProvider.getPreferences(AppContextProvider.context).getString("WEEKTABLE_ID", "default") == arg.tableID) {
                AppContextProvider.getPreferences(AppContextProvider.context).edit {
                    putString("WEEKTABLE_ID", "default")
                }
            }
        }
        // This branch only casts the argument, so a value that is not a View throws
        // ClassCastException; otherwise it returns Unit.
        10 -> {
            arg as View
            Unit
        }
        // Kinds 13 and 25 both return the argument unchanged.
        13 -> arg
        // For a reminder outside the local timezone, this loads the reminder's city and the city
        // of the system default zone on the IO scheduler, zips the two, and maps them through
        // ReminderFunction in mode 1. A local reminder is emitted as it is in a one-item Flowable.
        14 -> (arg as Reminder).let {
            if (!it.isLocalTimezone)
                DatabaseHolder.queryCitySingle(it.cityID)
                        .subscribeOn(Schedulers.io())
                        .zipWith(DatabaseHolder.queryCitySingleOnIo(ZoneId.systemDefault().id))
                        .map(ReminderFunction(it, 1))
                        .toFlowable()
            else Flowable.just(it)
        }
        // This is the same as kind 14 except that ReminderFunction runs in mode 2.
        15 -> (arg as Reminder).let {
            if (!it.isLocalTimezone)
                DatabaseHolder.queryCitySingle(it.cityID)
                        .subscribeOn(Schedulers.io())
                        .zipWith(DatabaseHolder.queryCitySingleOnIo(ZoneId.systemDefault().id))
                        .map(ReminderFunction(it, 2))
                        .toFlowable()
            else Flowable.just(it)
        }
        // These kinds only cast the query and return Unit, without adding any condition to it.
        16, 17, 18, 19 -> {
            arg as RealmQuery<*>
            Unit
        }
        // expands every reminder, including its repeats in the visible range, into table items
        20 -> (arg as List<Reminder>).let {
            val tableList = ArrayList<TableItem>()
            it.forEach {
                // The reminder object itself is changed during expansion. toFirstRepeatTime(true)
                // runs before the first item is copied, and each later item reads the fields that
                // setNewTime has just set.
                it.toFirstRepeatTime(true)
                val tableItem1 = TableItem()
                tableItem1.colorID = it.colorID
                tableItem1.beginAtHour = it.beginAtHour
                tableItem1.beginAtMinute = it.beginAtMinute
                tableItem1.endAtHour = it.endAtHour
                tableItem1.endAtMinute = it.endAtMinute
                tableItem1.date = it.localDate
                tableItem1.note = it.reminderNote
                tableItem1.reminderID = it.reminderID
                tableItem1.title = it.reminderName
                tableList.add(tableItem1)
                // The loop stops only by break: at the first repeat after this week, unless
                // double-week mode is on and the repeat lies within the current 14 days.
                while (it.isRepeatable) {
                    val nextTime = it.getNextRepeatTime(it.localDateTime)
                    // The preference is read again on every pass and defaults to true, so
                    // double-week mode is on unless it has been turned off.
                    val isDoubleWeek = AppContextProvider.getPreferences(AppContextProvider.context).getBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", true)
                    // For example, with double-week mode on, a repeat on next Tuesday that falls
                    // inside the current 14 days is added, while the first repeat past those 14
                    // days ends the loop.
                    if (!nextTime.isBeforeNextMonday) {
                        val nextDate = nextTime.toLocalDate()
                        if (!nextDate.isInCurrent14Days || !isDoubleWeek) {
                            break
                        }
                    }
                    it.setNewTime(nextTime)
                    val tableItem = TableItem()
                    tableItem.colorID = it.colorID
                    tableItem.beginAtHour = it.beginAtHour
                    tableItem.beginAtMinute = it.beginAtMinute
                    tableItem.endAtHour = it.endAtHour
                    tableItem.endAtMinute = it.endAtMinute
                    tableItem.date = it.localDate
                    tableItem.note = it.reminderNote
                    tableItem.reminderID = it.reminderID
                    tableItem.title = it.reminderName
                    tableList.add(tableItem)
                }
            }
            tableList
        }
        // Kinds 21 and 22 return the raw begin hour and begin minute, without the rem(24) folding
        // used by the alarm branches.
        21 -> (arg as ScheduleTime).beginAtHour
        22 -> (arg as ScheduleTime).beginAtMinute
        // Realm's equalTo adds a condition to the query object in place, so the caller's query is
        // now limited to today's weekday number even though the branch returns Unit.
        23 -> {
            (arg as RealmQuery<*>).equalTo("dayOfWeek", LocalDate.now().dayOfWeek.value)
            Unit
        }
        // Returns a fresh iterator over the sequence.
        24 -> (arg as Sequence<*>).iterator()
        25 -> arg
        // Returns true only when the argument is null.
        26 -> arg == null
        else -> arg!!::class.java.simpleName
    }
}

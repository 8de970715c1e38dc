package com.calvotro.myweek

import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.deleteWhere

/** Empties a week table: its routines go, with their schedules and schedule times. */
object WeekTableCleaner {
    @JvmStatic
    fun clearTable(tableID: String) {
        // Loads every routine and filters in memory; routines with no week table are left alone.
        queryAll(Routine()).filter { it.weekTable?.tableID == tableID }.forEach { deleteRoutine(it) }
    }

    /** Deletes a routine with its schedules and schedule times (the routine detail and list do so too). */
    @JvmStatic
    fun deleteRoutine(routine: Routine) {
        // Schedule times go before their schedule, and schedules before the routine.
        routine.schedules.forEach { schedule ->
            schedule.scheduleTimes.forEach { ScheduleTime().deleteWhere(ReminderQuery(it.timeID, 7)) }
            Schedule().deleteWhere { it.equalTo("scheduleID", schedule.scheduleID) }
        }
        Routine().deleteWhere(ReminderQuery(routine.routineID, 4))
    }
}

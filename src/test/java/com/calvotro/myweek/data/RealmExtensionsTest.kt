package com.calvotro.myweek.data

import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.ReminderQuery
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.openRealm
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.queryAsSingle
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.extension.realm.deleteWhere
import com.calvotro.myweek.extension.realm.updateAll
import io.realm.Realm
import io.realm.Sort
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RealmExtensionsTest {
    @Before
    fun openStore() {
        // as AppApplication.onCreate sets Realm up
        Realm.init(RuntimeEnvironment.getApplication())
        val builder = RealmConfigBuilder(Realm.getApplicationContext())
        builder.name = "myweek.realm"
        builder.schemaVersion = 1L
        Realm.setDefaultConfiguration(builder.build())
        // Every table these tests touch is emptied first, as the store name is shared with other
        // test classes.
        deleteAll(Reminder()); deleteAll(ScheduleTime()); deleteAll(WeekTable()); deleteAll(Routine()); deleteAll(Schedule())
    }

    @Test
    fun reminderIsSavedFoundEditedAndDeleted() {
        // saved as a new reminder is: its schedule time first, then the reminder linking to it
        val reminder = Reminder().apply { reminderName = "Dentist"; year = 2026; month = 3; day = 9 }
        val time = ScheduleTime().apply { dayOfWeek = 1; this.reminder = reminder }
        time.save()
        reminder.scheduleTime = time
        reminder.save()

        // found again as the edit screen loads it
        val found = Reminder().queryAsSingle(null, null, ReminderQuery(reminder.reminderID, 0)).blockingGet().single()
        assertEquals("Dentist", found.reminderName)
        assertEquals(time.timeID, found.scheduleTime!!.timeID)
        assertEquals(found.reminderID, found.scheduleTime!!.reminder!!.reminderID)

        // an edit saved again replaces the stored reminder; the copy taken out before stays as it was
        reminder.reminderName = "Dentist at 9"
        reminder.save()
        assertEquals(listOf("Dentist at 9"), queryAll(Reminder()).map { it.reminderName })
        // found is a copy taken out of the store, so the later save does not change it.
        assertEquals("Dentist", found.reminderName)

        // removing its schedule time (as a restore does) unlinks it; deleteAll empties the table
        ScheduleTime().deleteWhere(ReminderQuery(time.timeID, 7))
        // After its schedule time is deleted the reminder's link reads null instead of pointing to
        // a removed row.
        assertEquals(null, queryAll(Reminder()).single().scheduleTime)
        deleteAll(Reminder())
        // All-null sort fields, orders and query return every row, here none.
        assertTrue(Reminder().queryAsSingle(null, null, null).blockingGet().isEmpty())
    }

    @Test
    fun restoredTablesKeepTheirLinksAndSortByDisplayOrder() {
        // a restore saves week tables whose routines, schedules and times point back to their owners
        val tables = listOf(2, 1).map { order ->
            WeekTable().apply {
                displayOrder = order
                val routine = Routine().also { it.weekTable = this }
                val schedule = Schedule().also { it.routine = routine }
                // Hours 10 then 8 are added out of order, so the sorted read is what puts them in
                // order.
                listOf(10, 8).forEach { hour ->
                    schedule.scheduleTimes.add(ScheduleTime().also { it.schedule = schedule; it.dayOfWeek = order; it.beginAtHour = hour })
                }
                routine.schedules.add(schedule)
                routines.add(routine)
            }
        }
        tables.updateAll()

        val sorted = WeekTable().queryAsSingle(listOf("displayOrder"), listOf(Sort.ASCENDING), null).blockingGet()
        // tables[1] has display order 1, so it comes first.
        assertEquals(listOf(tables[1].tableID, tables[0].tableID), sorted.map { it.tableID })

        // one table's slots sorted by start, as the timetable reads them
        val slots = ReminderQuery(tables[0].tableID, 8).invoke(queryAll(ScheduleTime())) as List<*>
        assertEquals(listOf(8, 10), slots.map { (it as ScheduleTime).beginAtHour })

        // as the routine widget reads today's slots: by day, then up the links to the table
        val realm = ScheduleTime().openRealm()
        // Results are copied out before close, since objects still managed by a closed Realm can
        // no longer be read.
        val today = realm.copyFromRealm(realm.where(ScheduleTime::class.java).equalTo("dayOfWeek", 2).findAll())
        realm.close()
        // dayOfWeek 2 was given only to the slots of the table with order 2.
        assertEquals(setOf(tables[0].tableID), today.map { it.schedule!!.routine!!.weekTable!!.tableID }.toSet())
    }
}

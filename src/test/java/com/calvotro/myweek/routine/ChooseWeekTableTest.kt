package com.calvotro.myweek.routine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.ChooseWeekTableBinding
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.activity.ChooseWeekTableActivity
import com.calvotro.myweek.ui.activity.MainActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChooseWeekTableTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * This polls up to 200 × 20 ms, about 4 seconds. It returns quietly on timeout, so the next
     * assertion reports the miss.
     */
    private fun until(done: () -> Boolean) {
        for (i in 0 until 200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
    }

    @Test
    fun addDeleteWithRoutinesAndPickWeekTable() {
        Realm.init(app)
        AppContextProvider.context = app
        val builder = RealmConfigBuilder(Realm.getApplicationContext())
        builder.name = "myweek.realm"; builder.schemaVersion = 1L
        Realm.setDefaultConfiguration(builder.build())
        // Every class the main screen and the chooser read is emptied, so the page contents below
        // come only from this test.
        deleteAll(Reminder()); deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine()); deleteAll(WeekTable())
        // Each link is set in both directions and saved through the table, so one save writes
        // table, routine, schedule and time together.
        fun saveRoutine(table: WeekTable, name: String) {
            val routine = Routine().apply { routineName = name; weekTable = table }
            val schedule = Schedule().apply { this.routine = routine }
            schedule.scheduleTimes.add(ScheduleTime().apply { dayOfWeek = 1; this.schedule = schedule })
            routine.schedules.add(schedule); table.routines.add(routine); table.save()
        }
        saveRoutine(WeekTable().apply { tableID = "default"; tableName = "MyWeek" }, "Swim")
        saveRoutine(WeekTable().apply { tableID = "t2"; tableName = "Term 2"; displayOrder = 2 }, "Gym")
        // "t2" is the chosen table, so the main screen opens on "Term 2" and its "Gym".
        AppContextProvider.getPreferences(app).edit().putString("WEEKTABLE_ID", "t2").apply()

        // from the title of the main screen's week page (request 4001)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun title() = main.binding.toolbar.toolbarItemMyWeek.titleView.text.toString()
        // Index 0 holds the week page's item titles, and index 1 holds the routine list's names.
        fun pages() = listOf(main.calendarFragment!!.items.map { it.title }, main.routineListFragment!!.items.map { (it as Routine).routineName })
        // The lists fill off the main thread.
        until { pages()[1].isNotEmpty() }
        assertEquals(listOf(listOf("Gym", "Gym"), listOf("Gym")), pages()) // this week's and next week's Monday
        fun openChooser(): Pair<Intent, ChooseWeekTableActivity> {
            main.binding.toolbar.toolbarItemMyWeek.root.performClick()
            // The intent is kept so the chooser's result can be handed back to main under it.
            val opened = shadowOf(main).nextStartedActivityForResult.intent
            return opened to Robolectric.buildActivity(ChooseWeekTableActivity::class.java, opened).setup().get()
        }
        // The pair is a var because a second chooser replaces it further down.
        var (opened, activity) = openChooser()
        val binding = activity.binding as ChooseWeekTableBinding
        fun row(i: Int) = binding.rvWeekTable.findViewHolderForAdapterPosition(i)!!.itemView as LinearLayout
        // This starts at 1 because row 0 is the "add" row, not a table.
        fun names() = (1 until activity.adapter.itemCount).map { (row(it).getChildAt(0) as TextView).text.toString() }
        until { activity.weekTables.size == 2 }
        assertEquals(listOf("MyWeek", "Term 2"), names())

        (row(0).getChildAt(0) as TextView).performClick() // add a new table
        until { activity.weekTables.size == 3 }
        assertEquals(listOf("MyWeek", "Term 2", "New week table"), names())

        // Row 2 is "Term 2", since row 0 is "add" and row 1 is "MyWeek". Child 1 of a row is its
        // delete control in edit mode.
        binding.buttonEdit.performClick() // edit mode: delete the selected "Term 2" with its routine
        shadowOf(Looper.getMainLooper()).idle()
        row(2).getChildAt(1).performClick()
        until { activity.weekTables.size == 2 }
        assertEquals(listOf("MyWeek", "New week table"), names())
        // Deleting the table also deleted its routine and that routine's schedule.
        assertEquals(listOf("Swim"), queryAll(Routine()).map { it.routineName })
        assertEquals(1, queryAll(Schedule()).size)
        // Deleting the chosen table moves the stored choice back to "default".
        assertEquals("default", AppContextProvider.getPreferences(app).getString("WEEKTABLE_ID", null))
        // back on the main screen, the week and routine pages show "default"
        binding.buttonBack.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Robolectric does not return results by itself, so it is delivered to main by hand.
        shadowOf(main).receiveResult(opened, shadowOf(activity).resultCode, null)
        until { pages()[1] == listOf("Swim") }
        assertEquals("MyWeek", title())
        assertEquals(listOf("Swim", "Swim"), pages()[0])

        // A fresh chooser is opened, so both the intent and the activity are replaced.
        openChooser().let { opened = it.first; activity = it.second }
        until { activity.weekTables.size == 2 }
        (activity.binding as ChooseWeekTableBinding).rvWeekTable.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // pick the new table
        val picked = queryAll(WeekTable()).single { it.tableName == "New week table" }
        assertEquals(picked.tableID, AppContextProvider.getPreferences(app).getString("WEEKTABLE_ID", null))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("New week table", title())
        // This cleanup has no @After, so it runs only when every assertion above has passed.
        deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine())
        deleteAll(WeekTable())
    }
}

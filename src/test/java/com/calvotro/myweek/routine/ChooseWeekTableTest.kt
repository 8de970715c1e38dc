package com.calvotro.myweek.routine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.ChooseWeekTableBinding
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.activity.ChooseWeekTableActivity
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
        deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine()); deleteAll(WeekTable())
        WeekTable().apply { tableID = "default"; tableName = "MyWeek" }.save()
        val term = WeekTable().apply { tableID = "t2"; tableName = "Term 2"; displayOrder = 2 }
        val routine = Routine().apply { routineName = "Gym"; weekTable = term }
        val schedule = Schedule().apply { this.routine = routine }
        schedule.scheduleTimes.add(ScheduleTime().apply { dayOfWeek = 1; this.schedule = schedule })
        routine.schedules.add(schedule); term.routines.add(routine); term.save()
        AppContextProvider.getPreferences(app).edit().putString("WEEKTABLE_ID", "t2").apply()

        // from the "MyWeek" title of the week page (request 4001)
        val activity = Robolectric.buildActivity(ChooseWeekTableActivity::class.java, Intent(app, ChooseWeekTableActivity::class.java)).setup().get()
        val binding = activity.binding as ChooseWeekTableBinding
        fun row(i: Int) = binding.rvWeekTable.findViewHolderForAdapterPosition(i)!!.itemView as LinearLayout
        fun names() = (1 until activity.adapter.itemCount).map { (row(it).getChildAt(0) as TextView).text.toString() }
        until { activity.weekTables.size == 2 }
        assertEquals(listOf("MyWeek", "Term 2"), names())

        (row(0).getChildAt(0) as TextView).performClick() // add a new table
        until { activity.weekTables.size == 3 }
        assertEquals(listOf("MyWeek", "Term 2", "New week table"), names())

        binding.buttonEdit.performClick() // edit mode: delete "Term 2" with its routine
        shadowOf(Looper.getMainLooper()).idle()
        row(2).getChildAt(1).performClick()
        until { activity.weekTables.size == 2 }
        assertEquals(listOf("MyWeek", "New week table"), names())
        assertTrue(queryAll(Routine()).isEmpty() && queryAll(ScheduleTime()).isEmpty() && queryAll(Schedule()).isEmpty())
        assertEquals("default", AppContextProvider.getPreferences(app).getString("WEEKTABLE_ID", null))

        binding.buttonEdit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        row(2).performClick() // pick the new table
        val picked = queryAll(WeekTable()).single { it.tableName == "New week table" }
        assertEquals(picked.tableID, AppContextProvider.getPreferences(app).getString("WEEKTABLE_ID", null))
        assertEquals("New week table", AppContextProvider.getPreferences(app).getString("WEEKTABLE_NAME", null))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        deleteAll(WeekTable())
    }
}

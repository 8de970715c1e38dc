package com.calvotro.myweek.routine

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.RoutineFragment
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.activity.RoutineDetailActivity
import com.calvotro.myweek.ui.view.SwitchButton
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RoutineListTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is lazy, so the activity is built on first use in openPage, after the store is
     * configured.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    private val fragment = RoutineFragment()

    private fun until(done: () -> Boolean) {
        for (i in 0 until 200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
    }

    private fun saveRoutine(table: WeekTable, name: String, day: Int) {
        val routine = Routine().apply { routineName = name; weekTable = table }
        val schedule = Schedule().apply { this.routine = routine }
        schedule.scheduleTimes.add(ScheduleTime().apply { dayOfWeek = day; beginAtHour = 8; endAtHour = 9; this.schedule = schedule })
        routine.schedules.add(schedule); table.routines.add(routine); table.save()
    }

    @Before
    fun openPage() {
        Realm.init(app)
        AppContextProvider.context = app
        Realm.setDefaultConfiguration(RealmConfigBuilder(app).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine()); deleteAll(WeekTable())
        val term = WeekTable().apply { tableID = "t2"; tableName = "Term 2" }
        saveRoutine(term, "Gym", 1)
        saveRoutine(term, "Read", 3)
        saveRoutine(WeekTable().apply { tableID = "default"; tableName = "MyWeek" }, "Swim", 2)
        // commit writes synchronously, so the fragment reads "t2" when it loads.
        AppContextProvider.getPreferences(app).edit().putString("WEEKTABLE_ID", "t2").commit()

        // page 3 of the main screen
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Only "t2"'s two routines are listed, not "Swim".
        until { fragment.items.size == 2 }
    }

    @Test
    fun listsTheChosenTablesRoutinesSwitchesOneOffAndOpensOne() {
        fun row(i: Int) = fragment.binding.rvRoutineList.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals(listOf("Gym", "Read"), (0..1).map { (row(it).findViewById<TextView>(com.calvotro.myweek.R.id.textName)).text.toString() })
        assertEquals("Monday 08:00 – 09:00", row(0).findViewById<TextView>(com.calvotro.myweek.R.id.textTime).text.toString())

        // the row's switch turns "Gym" off in the store; the week page is told to refresh
        val switch = row(0).findViewById<SwitchButton>(com.calvotro.myweek.R.id.switchEnable)
        assertTrue(switch.isChecked)
        switch.performClick()
        // The store write from the switch lands asynchronously, so this polls for it.
        until { !queryAll(Routine()).single { it.routineName == "Gym" }.enable }
        assertTrue(queryAll(Routine()).single { it.routineName == "Read" }.enable)
        until { shadowOf(app).broadcastIntents.any { it.action == "MAIN_ACTION_REFRESH_WEEK" } }

        // a tapped row opens the routine's detail in its table
        row(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(RoutineDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("t2", opened.getStringExtra("TABLE_ID"))
        assertEquals(queryAll(Routine()).single { it.routineName == "Read" }.routineID, opened.getStringExtra("ROUTINE_ID"))
    }

    @Test
    fun aSwipedRoutineIsDeletedWithItsTimesOnlyOnceConfirmed() {
        // This is called directly in place of a swipe gesture. Position 0 is "Gym".
        fragment.presenter.deleteSwiped(0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The negative button cancels, so all three routines remain.
        assertEquals(3, queryAll(Routine()).size)

        fragment.presenter.deleteSwiped(0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { fragment.items.size == 1 }
        assertEquals(listOf("Read", "Swim"), queryAll(Routine()).map { it.routineName }.sorted())
        assertEquals(listOf(2, 3), queryAll(ScheduleTime()).map { it.dayOfWeek }.sorted())
        // "Gym"'s schedule went with it, leaving one schedule each for "Read" and "Swim".
        assertEquals(2, queryAll(Schedule()).size)
    }
}

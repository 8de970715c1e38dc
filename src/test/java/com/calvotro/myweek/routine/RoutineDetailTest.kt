package com.calvotro.myweek.routine

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.RoutineShareHolder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.activity.AddRoutineActivity
import com.calvotro.myweek.ui.activity.RoutineDetailActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RoutineDetailTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun until(done: () -> Boolean) {
        for (i in 0 until 200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
    }

    /**
     * Each routine gets one slot that runs from [hour] to [hour] + 1.
     */
    private fun saveRoutine(table: WeekTable, name: String, note: String, day: Int, hour: Int): Routine {
        val routine = Routine().apply { routineName = name; routineNote = note; weekTable = table }
        val schedule = Schedule().apply { this.routine = routine }
        schedule.scheduleTimes.add(ScheduleTime().apply { dayOfWeek = day; beginAtHour = hour; endAtHour = hour + 1; this.schedule = schedule })
        routine.schedules.add(schedule); table.routines.add(routine); table.save()
        return routine
    }

    @Test
    fun pagesThroughTheTablesRoutinesSharesEditsAndDeletesTheShownOne() {
        Realm.init(app)
        AppContextProvider.context = app
        Realm.setDefaultConfiguration(RealmConfigBuilder(app).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine()); deleteAll(WeekTable())
        val term = WeekTable().apply { tableID = "t2"; tableName = "Term 2" }
        saveRoutine(term, "Gym", "", 1, 8)
        val read = saveRoutine(term, "Read", "Books", 3, 20)
        saveRoutine(WeekTable().apply { tableID = "default"; tableName = "MyWeek" }, "Swim", "", 2, 7)

        // as the routine list, the timetable and the routine widget open it
        val intent = Intent(app, RoutineDetailActivity::class.java).putExtra("TABLE_ID", "t2").putExtra("ROUTINE_ID", read.routineID)
        val activity = Robolectric.buildActivity(RoutineDetailActivity::class.java, intent).setup().get()
        // Routines load off the main thread, and only the two in "t2" are paged.
        until { activity.routines.size == 2 }
        assertEquals(listOf("Gym", "Read"), activity.routines.map { (it as Routine).routineName })
        // The pager opens on the page of ROUTINE_ID, and "Read" is the second of the two.
        assertEquals(1, activity.binding.viewPager.currentItem)
        // The pager's child 0 is its RecyclerView, and each page is a RoutineShareHolder.
        val page = (activity.binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1) as RoutineShareHolder
        assertEquals("Wednesday 20:00 – 21:00", page.timeText.text.toString())

        page.buttonShare.performClick()
        // Sharing goes through a chooser, so the text sits in the wrapped EXTRA_INTENT.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The lines are name, time slot, note, then a fixed footer.
        assertEquals("Read\nWednesday 20:00 – 21:00\nBooks\nShared from My Week", shared.getStringExtra(Intent.EXTRA_TEXT))

        // edit goes to the add-routine screen in edit mode; its result reloads and is passed on
        activity.binding.toolbar.buttonRight.performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(AddRoutineActivity::class.java.name, edit.component!!.className)
        assertEquals(1, edit.getIntExtra("MODE", 0))
        assertEquals(read.routineID, edit.getStringExtra("ROUTINE_ID"))
        assertEquals("t2", edit.getStringExtra("WEEKTABLE_ID"))
        // This stands in for the edit screen's save by renaming in the store directly.
        queryAll(Routine()).single { it.routineName == "Read" }.apply { routineName = "Novel" }.save()
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null)
        until { activity.routines.any { (it as Routine).routineName == "Novel" } }
        // After the reload the pager stays on the edited routine.
        assertEquals(1, activity.binding.viewPager.currentItem)
        // The edit result is passed on to whatever opened the detail page.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // delete, once confirmed: the shown routine goes with its time slot and the screen closes
        val shown = (activity.binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1) as RoutineShareHolder
        shown.buttonDelete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { activity.isFinishing }
        assertEquals(listOf("Gym", "Swim"), queryAll(Routine()).map { it.routineName }.sorted())
        // Only "Read"'s day-3 slot is gone. Day 1 belongs to "Gym" and day 2 to "Swim".
        assertEquals(listOf(1, 2), queryAll(ScheduleTime()).map { it.dayOfWeek }.sorted())
    }
}

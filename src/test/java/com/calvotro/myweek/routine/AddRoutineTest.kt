package com.calvotro.myweek.routine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.calvotro.myweek.AddRoutineBinding
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.ReminderQuery
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.activity.AddRoutineActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddRoutineTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun openStore() {
        Realm.init(app)
        AppContextProvider.context = app // as AppApplication.onCreate does
        // This reads the context that Realm.init stored just above, so the config is built on the
        // test application.
        val builder = RealmConfigBuilder(Realm.getApplicationContext())
        builder.name = "myweek.realm"
        builder.schemaVersion = 1L
        Realm.setDefaultConfiguration(builder.build())
        // Every class the form writes is emptied, so the whole-store counts below see only this
        // test's rows.
        deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine()); deleteAll(WeekTable())
        WeekTable().apply { tableID = "default"; tableName = "MyWeek" }.save()
        // A second table lets the test check that the routine lands in the table passed as
        // WEEKTABLE_ID and not in "default".
        WeekTable().apply { tableID = "t2"; tableName = "Term 2"; displayOrder = 2 }.save()
    }

    @After
    fun emptyStore() {
        deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine()); deleteAll(WeekTable())
    }

    private fun launch(vararg extras: Pair<String, Any>): AddRoutineActivity {
        val intent = Intent(app, AddRoutineActivity::class.java)
        // Only Int and String extras are supported. Any other value type fails the String cast.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String) }
        val activity = Robolectric.buildActivity(AddRoutineActivity::class.java, intent).setup().get()
        // Work posted while the screen is created runs now, before the test touches its views.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun AddRoutineActivity.form() = (binding as AddRoutineBinding).routineForm

    private fun routinesOf(table: String) = ReminderQuery(table, 5).invoke(queryAll(Routine())) as List<Routine>
    private fun timesOf(table: String) = ReminderQuery(table, 8).invoke(queryAll(ScheduleTime())) as List<ScheduleTime>

    @Test
    fun addRoutineWithWorkdaySlotThenEditIt() {
        // as the drawer's "add" sends it: MODE 0 with the chosen week table
        val activity = launch("MODE" to 0, "WEEKTABLE_ID" to "t2")
        val binding = activity.binding as AddRoutineBinding
        assertEquals("Add routine", binding.toolbar.title.text.toString())
        activity.form().itemName.content.setText("Gym")
        // Colour row 2 is expected to give colorID 2 on save.
        activity.form().rvColor.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // the last row adds a slot (Monday 08:00-09:00) and opens the picker on it
        activity.form().rvTime.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click's posted work must run before the picker is shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.timePicker.isShown)
        binding.timePicker.weekDayPicker.selectAndNotify(1) // "Workdays"
        shadowOf(Looper.getMainLooper()).idle()
        val row = activity.form().rvTime.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Workdays 08:00 – 09:00", row.text.toString())

        binding.toolbar.buttonRight.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val routine = routinesOf("t2").single()
        assertEquals("Gym", routine.routineName)
        assertEquals(2, routine.colorID)
        assertTrue(routine.shouldAlert)
        // A single "Workdays" slot is stored as five rows, one for each of days 1 to 5.
        assertEquals(listOf(1, 2, 3, 4, 5), timesOf("t2").map { it.dayOfWeek }.sorted())
        assertTrue(timesOf("t2").all { it.beginAtHour == 8 && it.endAtHour == 9 })
        // Nothing was written to the table that was not passed in.
        assertTrue(routinesOf("default").isEmpty())

        // edit, as the detail page sends it: the slots come back one per day; renamed and one day removed
        val edit = launch("MODE" to 1, "ROUTINE_ID" to routine.routineID, "WEEKTABLE_ID" to "t2")
        // The routine loads off the main thread. This polls up to 100 × 20 ms, about 2 seconds,
        // for it to arrive.
        for (i in 0 until 100) { if (edit.routine != null) break; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("Edit routine", (edit.binding as AddRoutineBinding).toolbar.title.text.toString())
        assertEquals("Gym", edit.form().itemName.content.text.toString())
        // The five stored rows come back as five separate slots, not merged back into "Workdays".
        assertEquals(5, edit.scheduleTimes.size)
        edit.form().itemName.content.setText("Swim")
        // A long click on row 4 removes the day-5 slot, leaving days 1 to 4.
        edit.form().rvTime.findViewHolderForAdapterPosition(4)!!.itemView.performLongClick()
        (edit.binding as AddRoutineBinding).toolbar.buttonRight.performClick()
        assertEquals("Swim", routinesOf("t2").single().routineName)
        assertEquals(listOf(1, 2, 3, 4), timesOf("t2").map { it.dayOfWeek }.sorted())
        // This counts across the whole store, so the removed slot must be deleted and not only
        // unlinked from its schedule.
        assertEquals(4, queryAll(ScheduleTime()).size)
    }

    @Test
    fun emptyNameIsRefusedAndBackAsksFirst() {
        deleteAll(WeekTable()) // a fresh install: the first routine creates "default"
        val activity = launch("MODE" to 0, "WEEKTABLE_ID" to "default")
        (activity.binding as AddRoutineBinding).toolbar.buttonRight.performClick()
        // An empty name keeps the screen open, saves nothing and shows a dialog.
        assertTrue(!activity.isFinishing)
        assertTrue(queryAll(Routine()).isEmpty())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // a typed name is an unsaved change: back asks to save or discard
        activity.form().itemName.content.setText("Read")
        (activity.binding as AddRoutineBinding).toolbar.buttonLeft.performClick()
        assertTrue(!activity.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The positive button saves before leaving.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals("Read", queryAll(Routine()).single().routineName)
        // under the name that the week page shows for it
        assertEquals(activity.getString(com.calvotro.myweek.R.string.app_name), queryAll(WeekTable()).single().tableName)
    }
}

package com.calvotro.myweek.settings

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Context
import android.preference.PreferenceManager
import android.widget.TextView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.activity.NotificationSettingActivity
import io.realm.Realm
import io.realm.RealmList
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
import java.time.LocalDate

/** A new tomorrow-summary time is stored, shown, and the summary alarm is set for it. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {
    @Before
    fun tomorrowHasAnAlertingRoutine() {
        val app = RuntimeEnvironment.getApplication()
        AppContextProvider.context = app
        Realm.init(app)
        val builder = RealmConfigBuilder(Realm.getApplicationContext())
        builder.name = "myweek.realm"
        builder.schemaVersion = 1L
        Realm.setDefaultConfiguration(builder.build())
        deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine())
        val routine = Routine().apply { routineName = "Swim"; shouldAlert = true }
        val schedule = Schedule().apply { this.routine = routine }
        val time = ScheduleTime().apply {
            // The slot is on tomorrow's day of the week (ISO values, Monday = 1), so tomorrow's
            // summary has a routine to list.
            dayOfWeek = LocalDate.now().plusDays(1).dayOfWeek.value
            beginAtHour = 7; endAtHour = 8; this.schedule = schedule
        }
        // The list fields are replaced outright, and saving the routine writes the schedule and
        // the time with it.
        schedule.scheduleTimes = RealmList(time)
        routine.schedules = RealmList(schedule)
        routine.save()
    }

    @Test
    fun newSummaryTimeIsStoredAndScheduled() {
        val activity = Robolectric.buildActivity(NotificationSettingActivity::class.java).setup().get()

        activity.binding.menuTomorrowNotifyTime.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(23, 59)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // The stored 23 and 59 differ from the defaults 21 and 0, so a pass proves the pick was
        // written.
        assertEquals(23, prefs.getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_HOUR", 21))
        assertEquals(59, prefs.getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_MINUTE", 0))
        // The summary shows a 12-hour time with AM or PM placed before it.
        assertEquals("PM 11:59", activity.binding.menuTomorrowNotifyTime.findViewById<TextView>(R.id.summary).text.toString())
        val alarm = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .first { shadowOf(it.operation).savedIntent.action == "ALARM_TOMORROW" }
        // The data starts with the routine name and its start time, 07:00, in the same AM/PM form.
        assertTrue(shadowOf(alarm.operation).savedIntent.getStringExtra("ALARM_DATA")!!.startsWith("Swim AM 07:00"))
    }
}

package com.calvotro.myweek.alarms

import android.app.AlarmManager
import android.content.Context
import android.preference.PreferenceManager
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.NotificationScheduler
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.receiver.AlarmReceiver
import io.realm.Realm
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** J22: a routine starting later today with notify on gets its start alarm, aimed at the alarm receiver. */
@RunWith(RobolectricTestRunner::class)
class RoutineAlarmTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val start = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(30)
    private val alarms get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Before
    fun routineStartsLaterToday() {
        assumeTrue(start.toLocalDate() == LocalDateTime.now().toLocalDate())
        AppContextProvider.context = context
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfigBuilder(Realm.getApplicationContext()).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine())
        val routine = Routine().apply { routineName = "Swim"; shouldAlert = true }
        val schedule = Schedule().apply { this.routine = routine }
        val time = ScheduleTime().apply {
            dayOfWeek = start.dayOfWeek.value
            beginAtHour = start.hour; beginAtMinute = start.minute; endAtHour = start.hour; endAtMinute = start.minute
            this.schedule = schedule
        }
        schedule.scheduleTimes = RealmList(time)
        routine.schedules = RealmList(schedule)
        routine.save()
    }

    @Test
    fun startAlarmIsSetForTheRoutine() {
        NotificationScheduler.scheduleRoutineNotifications()

        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)
        // the alarm fires into the app's alarm receiver
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, fired.component!!.className)
    }

    @Test
    fun switchOffLeavesNoAlarm() {
        NotificationScheduler.scheduleRoutineNotifications()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SETTINGS_ROUTINE_NOTIFY", false).commit()
        NotificationScheduler.scheduleRoutineNotifications()

        assertNull(alarms.peekNextScheduledAlarm())
    }
}

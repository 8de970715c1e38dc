package com.calvotro.myweek.alarms

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.NotificationChannelFactory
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
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.TimeZone

/** A routine starting later today with notify on gets its start alarm, which posts its notification. */
@RunWith(RobolectricTestRunner::class)
class RoutineAlarmTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // "Later today" must exist at whatever hour the test runs: run it where it is 10 in the morning.
    private val savedZone = TimeZone.getDefault().also {
        // For example, UTC 22:00 gives floorMod(-12, 24) = 12, so UTC+12. UTC 20:00 gives 14,
        // which becomes -10. Offsets stay within -11..+12.
        val offset = Math.floorMod(10 - ZonedDateTime.now(ZoneOffset.UTC).hour, 24).let { if (it > 12) it - 24 else it }
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
    }
    /**
     * This is initialized after the zone change, by declaration order. At 10:00, plus 30 minutes
     * stays on the same day.
     */
    private val start = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(30)
    private val alarms get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    // The app's start may have set alarms for routines an earlier test left in the shared store.
    private val ours get() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.getStringExtra("ALARM_DATA") == time.timeID }
    /**
     * `ours` reads this lazily, so declaring it after `ours` is harmless.
     */
    private val time = ScheduleTime()

    @Before
    fun routineStartsLaterToday() {
        AppContextProvider.context = context
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfigBuilder(Realm.getApplicationContext()).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine())
        val routine = Routine().apply { routineName = "Swim"; shouldAlert = true }
        val schedule = Schedule().apply { this.routine = routine }
        time.apply {
            dayOfWeek = start.dayOfWeek.value
            // Begin and end fall on the same minute. Only the start alarm is checked.
            beginAtHour = start.hour; beginAtMinute = start.minute; endAtHour = start.hour; endAtMinute = start.minute
            this.schedule = schedule
        }
        schedule.scheduleTimes = RealmList(time)
        routine.schedules = RealmList(schedule)
        routine.save()
    }

    @After
    fun restoreZone() = TimeZone.setDefault(savedZone)

    @Test
    fun startAlarmIsSetForTheRoutine() {
        NotificationScheduler.scheduleRoutineNotifications()

        val alarm = ours.single()
        // systemDefault here is the offset zone set above, so this is the epoch millisecond of the
        // local start.
        assertEquals(start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)
        // the alarm fires into the app's alarm receiver
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, fired.component!!.className)
        // firing it posts the routine's notification on the routine channel
        AlarmReceiver().onReceive(context, fired)
        val posted = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .map { it.extras.getString(Notification.EXTRA_TITLE) to it.channelId }
        assertTrue(posted.contains("Swim" to NotificationChannelFactory.ROUTINE))
    }

    @Test
    fun switchOffLeavesNoAlarm() {
        NotificationScheduler.scheduleRoutineNotifications()
        // commit writes synchronously, so the second scheduling pass reads the switch as off.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SETTINGS_ROUTINE_NOTIFY", false).commit()
        NotificationScheduler.scheduleRoutineNotifications()

        // The second pass must remove the alarm that the first pass set.
        assertEquals(emptyList<Any>(), ours)
    }
}

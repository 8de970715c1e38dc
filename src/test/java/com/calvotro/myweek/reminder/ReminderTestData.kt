package com.calvotro.myweek.reminder

import android.os.Looper
import android.view.View
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.save
import io.realm.Realm
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

/** The set-up the reminder page tests share: the app's store, emptied, and reminders saved as the form saves them. */
object ReminderTestData {
    /**
     * The app context is set before the store opens, and reminders and their times are both
     * emptied, so each test starts with no rows.
     */
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextProvider.context = app
        Realm.init(app)
        Realm.setDefaultConfiguration(RealmConfigBuilder(app).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        deleteAll(Reminder()); deleteAll(ScheduleTime())
    }

    /** A one-off reminder in the device's zone at [time]. */
    fun save(name: String, time: LocalDateTime): Reminder = Reminder().apply {
        reminderName = name; year = time.year; month = time.monthValue; day = time.dayOfMonth
        second = time.toLocalTime().toSecondOfDay(); duration = 30
        timeZoneName = ZoneId.systemDefault().id
        // This is the offset in force at [time] in the device's zone, so a date on the other side
        // of a daylight-saving change gets its own offset.
        secondsFromGMT = ZonedDateTime.of(time, ZoneId.systemDefault()).offset.totalSeconds
        save()
    }

    /** Runs the main looper until the screen's off-thread work has come back and [done] holds. */
    fun waitFor(done: () -> Boolean) {
        // This polls for at most 300 rounds of 10 ms, about 3 seconds. It returns quietly on
        // timeout, so the caller's next assertion reports the miss.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** Lays [view] out at phone size, as the window would, so its list rows exist. */
    fun layOut(view: View) {
        // Both sizes are EXACTLY, so the list measures at full phone size and creates the rows the
        // tests read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }
}

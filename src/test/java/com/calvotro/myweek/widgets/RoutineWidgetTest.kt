package com.calvotro.myweek.widgets

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.service.RoutineWidgetRemoteViewService
import io.realm.Realm
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** The routine widget lists today's time slots of the selected week table in start order; with finished slots hidden, one ending after midnight stays. */
@RunWith(RobolectricTestRunner::class)
class RoutineWidgetTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Each slot lasts one hour, from `hour` to `hour + 1`.
     */
    private fun slot(day: Int, hour: Int) = ScheduleTime().apply { dayOfWeek = day; beginAtHour = hour; endAtHour = hour + 1 }

    @Test
    fun listsTodaysSlotsInStartOrder() {
        AppContextProvider.context = context
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfigBuilder(Realm.getApplicationContext()).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine()); deleteAll(WeekTable())
        // This is the ISO day number: Monday is 1 and Sunday is 7.
        val today = LocalDate.now().dayOfWeek.value
        val table = WeekTable().apply { tableID = "default" }
        val routine = Routine().apply { routineName = "Piano"; weekTable = table }
        val schedule = Schedule().apply { this.routine = routine }
        // today % 7 + 1 is tomorrow, with Sunday 7 wrapping to Monday 1. Today's slots are stored
        // out of order (18 before 8) so that the sort is what gets checked.
        schedule.scheduleTimes = RealmList(slot(today, 18), slot(today % 7 + 1, 7), slot(today, 8))
        // The back links are set by hand, on both sides of each relation.
        schedule.scheduleTimes.forEach { it.schedule = schedule }
        routine.schedules = RealmList(schedule)
        table.routines = RealmList(routine)
        table.save()

        val factory = Robolectric.setupService(RoutineWidgetRemoteViewService::class.java).onGetViewFactory(Intent())
        factory.onCreate()
        // A lambda, so each call reloads the data before the rows are read.
        val times = {
            factory.onDataSetChanged()
            (0 until factory.count).map { factory.getViewAt(it).apply(context, FrameLayout(context)).findViewById<TextView>(R.id.textTime).text.toString() }
        }
        // Tomorrow's 07:00 slot is left out.
        assertEquals(listOf("08:00 - 09:00", "18:00 - 19:00"), times())

        // with finished slots hidden, a slot of today that ends after midnight is still listed
        AppContextProvider.getPreferences(context).edit().putBoolean("SETTINGS_WIDGET_SHOW_FINISHED_EVENT", false).commit()
        // An hour of 23 gives endAtHour 24, which is shown as 00:00.
        schedule.scheduleTimes.add(slot(today, 23).also { it.schedule = schedule })
        // The table is saved again so that the added slot is stored.
        table.save()
        assertEquals("23:00 - 00:00", times().last())
    }
}

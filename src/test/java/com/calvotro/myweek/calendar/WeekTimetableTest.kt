package com.calvotro.myweek.calendar

import android.os.Looper
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.CalendarFragment
import com.calvotro.myweek.DateTimeUtils
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.TimetableItemView
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.activity.MainActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class WeekTimetableTest {
    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextProvider.context = app
        Realm.init(app)
        // Same store name and schema version as the app, so the saved rows are the ones the
        // screens read.
        Realm.setDefaultConfiguration(RealmConfigBuilder(app).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        // Every entity table is emptied so each test starts from an empty store.
        deleteAll(Reminder()); deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine()); deleteAll(WeekTable())
    }

    /** Saved as the add-routine screen saves: the table with its routine, schedule and time slots. */
    private fun saveRoutine(tableId: String, name: String, dayOfWeek: Int, hour: Int) {
        // Only the table is saved below; the routine, schedule and slot are reached through the
        // lists it holds.
        val table = WeekTable().apply { tableID = tableId; tableName = "School" }
        val routine = Routine().apply { routineName = name; weekTable = table }
        val schedule = Schedule().apply { this.routine = routine }
        schedule.scheduleTimes.add(ScheduleTime().apply {
            // Each slot lasts one hour, from hour to hour + 1.
            this.dayOfWeek = dayOfWeek; beginAtHour = hour; endAtHour = hour + 1; this.schedule = schedule
        })
        routine.schedules.add(schedule)
        table.routines.add(routine)
        table.save()
    }

    @Test
    fun routinesOfTheChosenTableAndTheWeeksRemindersAreDrawnOnTheirDaysAtTheirHours() {
        // A start hour one past the current hour puts now before the visible range, which the
        // indicator check below relies on.
        AppContextProvider.getPreferences(AppContextProvider.context).edit()
            .putString("WEEKTABLE_ID", "school").putBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", false)
            .putInt("WEEK_VIEW_MIN_HOUR", LocalTime.now().hour + 1).commit()
        saveRoutine("school", "Maths", 1, 9)
        saveRoutine("school", "Art", 3, 14)
        // Gym belongs to another table than the chosen "school", so it must not be drawn.
        saveRoutine("other", "Gym", 2, 8)
        // Day 4 with weeks starting on Monday gives this week's Thursday; day 1 gives Monday, as
        // used below.
        val thursday = DateTimeUtils.dateInWeek(LocalDate.now(), 4, DayOfWeek.MONDAY)
        Reminder().apply {
            reminderName = "Dentist"; year = thursday.year; month = thursday.monthValue; day = thursday.dayOfMonth
            // 18 * 3600 = 64800 seconds after midnight, so the reminder starts at 18:00.
            second = 18 * 3600; duration = 30; timeZoneName = ZoneId.systemDefault().id
            repeatType = Reminder.REPEAT_TYPE_WEEK; repeatUnit = 1 // next week's repeat is not drawn
        }.save()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CalendarFragment()
        // commitNow attaches the fragment at once, so its binding exists when the looper is idled.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val weekView = fragment.binding.weekView
        val items = (0 until weekView.childCount).map { weekView.getChildAt(it) }.filterIsInstance<TimetableItemView>()
        val monday = DateTimeUtils.dateInWeek(LocalDate.now(), 1, DayOfWeek.MONDAY)
        // dayOfWeek 1 is Monday and 3 is Wednesday, two days later; the order checked is Maths,
        // Art, then the reminder.
        assertEquals(listOf("Maths" to monday, "Art" to monday.plusDays(2), "Dentist" to thursday), items.map { it.item.title to it.item.date })
        val (maths, art) = items
        // Art falls on a later day and at a later hour, so it sits right of and below Maths.
        assertTrue(art.left > maths.left && art.top > maths.top)
        // before the start hour, now is on yesterday's column below the header (not shown on a Monday)
        val yesterday = LocalDate.now().minusDays(1)
        val line = weekView.indicatorLine.layoutParams as RelativeLayout.LayoutParams
        if (yesterday.dayOfWeek == DayOfWeek.SUNDAY) assertNull(weekView.indicatorLine.parent)
        else assertTrue(line.leftMargin == weekView.getDayLeft(yesterday, true) && line.topMargin > weekView.headerHeight)
        // with one week shown there is no gap column: a tap left of Monday is not taken
        assertFalse(weekView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 300f, 0)))

        art.performClick()
        // Clicking a routine cell opens its detail screen with the routine's ID.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("com.calvotro.myweek.ui.activity.RoutineDetailActivity", opened.component!!.className)
        assertEquals(art.item.routineID, opened.getStringExtra("ROUTINE_ID"))
    }

    /** The drawer's switches and hour range change the week page at once; compact mode fills the page. */
    @Test
    fun theDrawersWeekOptionsGiveTheWeekPageANewView() {
        saveRoutine("default", "Maths", 1, 9)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val drawer = activity.binding.drawer
        fun weekView() = activity.calendarFragment!!.binding.weekView
        fun cells() = weekView().let { w -> (0 until w.childCount).map { w.getChildAt(it) }.filterIsInstance<TimetableItemView>() }
        shadowOf(Looper.getMainLooper()).idle()
        // Double week mode is on unless set off, so the Monday routine is drawn in both weeks.
        assertEquals(2, cells().size) // this week's and next week's Monday

        drawer.switchDoubleWeekMode.isChecked = false
        // The listener is called directly, as a drag of the bar would; 8 to 22 gives 14 visible
        // hours.
        drawer.rangeSeekBar.onRangeSeekBarListener!!.onRangeSeekBarValuesChanged(drawer.rangeSeekBar, 8, 22)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(14, weekView().visibleHours)
        assertEquals(1, cells().size)

        for (compact in listOf(true, false)) {
            drawer.switchCompactMode.isChecked = compact
            shadowOf(Looper.getMainLooper()).idle()
            // In both modes every cell must have a height and fit inside the laid-out week view.
            assertTrue(weekView().height > 0 && cells().all { it.height in 1 until weekView().height })
        }
    }
}

package com.calvotro.myweek.calendar

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.CalendarDetailBinding
import com.calvotro.myweek.MonthCalendarFragment
import com.calvotro.myweek.DayCellView
import com.calvotro.myweek.DayItem
import com.calvotro.myweek.MonthItem
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.activity.AddReminderActivity
import com.calvotro.myweek.ui.activity.CalendarDetailActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.IsoFields

@RunWith(RobolectricTestRunner::class)
class MonthCalendarTest {
    /**
     * The first day of next month, so the 2nd and 14th below share a month and are never in the
     * past.
     */
    private val nextMonth = LocalDate.now().plusMonths(1).withDayOfMonth(1)

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextProvider.context = app
        Realm.init(app)
        Realm.setDefaultConfiguration(RealmConfigBuilder(app).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        deleteAll(Reminder())
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset(); RxAndroidPlugins.reset()
    }

    private fun saveReminder(name: String, date: LocalDate, repeat: Int = Reminder.REPEAT_TYPE_NONE) = Reminder().apply {
        reminderName = name; year = date.year; month = date.monthValue; day = date.dayOfMonth
        // 10 * 3600 = 36000.
        second = 10 * 3600; timeZoneName = ZoneId.systemDefault().id
        // A repeat unit of 1 means every week or every year.
        if (repeat != Reminder.REPEAT_TYPE_NONE) { repeatType = repeat; repeatUnit = 1 }
    }.save()

    private fun openPage(): Pair<FragmentActivity, MonthCalendarFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = MonthCalendarFragment()
        // commitNow and an idle build the view and run its posted work before the binding is read.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to page
    }

    @Test
    fun remindersAndWeeklyRepeatsShowOnTheirDaysAndATappedDayOpensItsDetail() {
        // A value of 1 puts Monday first, which the first label of the days bar confirms.
        AppContextProvider.getPreferences(AppContextProvider.context).edit().putInt("SETTINGS_FIRST_DAY_OF_WEEK", 1).commit()
        val fourteenth = nextMonth.withDayOfMonth(14)
        saveReminder("Dentist", fourteenth)
        saveReminder("Swim", nextMonth.withDayOfMonth(2), Reminder.REPEAT_TYPE_WEEK)

        val (activity, page) = openPage()
        val calendarView = page.binding.calendarView
        assertEquals("Mon", (calendarView.daysBar.getChildAt(0) as android.widget.TextView).text)
        // The month's header, then blank cells, so that its 1st falls under its weekday (Monday first).
        val items = calendarView.adapter.items
        val header = items.indexOfFirst { it is MonthItem && it.date.month == nextMonth.month }
        // For example, if the 1st is a Wednesday (value 3), two blank cells sit between the header
        // and day 1.
        assertEquals(nextMonth.dayOfWeek.value - 1, items.indexOf(DayItem(nextMonth)) - header - 1)

        calendarView.scrollToDate(fourteenth)
        shadowOf(Looper.getMainLooper()).idle()
        val rv = calendarView.recyclerView
        val cells = (0 until rv.childCount).map { rv.getChildAt(it) }.filterIsInstance<DayCellView>()
            .filter { (items[rv.getChildAdapterPosition(it)] as DayItem).date.month == nextMonth.month }
        val titles = cells.associate { it.text.toString().toInt() to it.events.map { e -> e.title } }
        assertEquals(listOf("Dentist"), titles[14])
        // A weekly repeat from the 2nd falls on 2, 9, 16 and 23. take(4) allows a possible 30th.
        assertEquals(listOf(2, 9, 16, 23), titles.filterValues { "Swim" in it }.keys.sorted().take(4))

        cells.first { it.text.toString() == "14" }.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("com.calvotro.myweek.ui.activity.CalendarDetailActivity", opened.component!!.className)
        assertEquals(listOf(fourteenth.year, fourteenth.monthValue, 14),
            listOf("DATE_YEAR", "DATE_MONTH", "DATE_DAY").map { opened.getIntExtra(it, 0) })
    }

    @Test
    fun scrollingToTheLastBuiltMonthAddsTheNextMonthsWithTheirReminders() {
        val far = LocalDate.now().plusMonths(10).withDayOfMonth(10)
        saveReminder("Trip", far)
        saveReminder("Yoga", LocalDate.now().minusMonths(6), Reminder.REPEAT_TYPE_YEAR)
        val (_, page) = openPage()
        val calendarView = page.binding.calendarView
        // The first build runs to six months after today.
        assertEquals(LocalDate.now().plusMonths(6), calendarView.visibleRange.end)
        // a yearly reminder on the range's first day shows there
        assertEquals(listOf("Yoga"), calendarView.dateEvents[calendarView.visibleRange.start]!!.map { it.title })
        // Ten months ahead lies past the first build, so no events are loaded there yet.
        assertNull(calendarView.dateEvents[far])
        // today's date is drawn in the cell's text colour
        val rv = calendarView.recyclerView
        val today = (0 until rv.childCount).map { rv.getChildAt(it) }.filterIsInstance<DayCellView>().first { it.isToday }
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)).also { today.draw(it) }
        // The first text drawn is the day number.
        assertEquals(today.textColor, shadowOf(canvas).getDrawnTextEvent(0).paint.color)

        rv.scrollToPosition(calendarView.adapter.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // A small scroll back and forth at the end sends the scroll events that extend the range.
        rv.scrollBy(0, -10)
        rv.scrollBy(0, 10)
        shadowOf(Looper.getMainLooper()).idle()

        // The end moves from +6 to +13 months.
        assertEquals(LocalDate.now().plusMonths(13), calendarView.visibleRange.end)
        val months = calendarView.adapter.items.filterIsInstance<MonthItem>().map { java.time.YearMonth.from(it.date) }
        // The months run from -6 to +13 inclusive, which is 20 months.
        assertEquals((0L..19L).map { java.time.YearMonth.now().minusMonths(6).plusMonths(it) }, months)
        // The reminder at +10 months is loaded once the range covers it.
        assertEquals(listOf("Trip"), calendarView.dateEvents[far]!!.map { it.title })
    }

    @Test
    fun aDaysDetailShowsItsWeekAndDistanceFromTodayAndItsPlusAddsAReminderOnThatDay() {
        val day = LocalDate.now().plusDays(3)
        val intent = Intent(RuntimeEnvironment.getApplication(), CalendarDetailActivity::class.java)
            .putExtra("DATE_YEAR", day.year).putExtra("DATE_MONTH", day.monthValue).putExtra("DATE_DAY", day.dayOfMonth)
        val activity = Robolectric.buildActivity(CalendarDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val binding = activity.binding as CalendarDetailBinding
        assertEquals("${day.year}, week ${day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)}, day ${day.dayOfYear}", binding.textWeek.text.toString())
        // 3 days ahead reads as "3 days later".
        assertEquals("3 days later", "${binding.textCount.text} ${binding.textCountText.text}")

        binding.toolbar.buttonRight.performClick()
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(AddReminderActivity::class.java.name, add.component!!.className)
        // The default of -1 makes a missing extra fail. MODE must be 0.
        assertEquals(listOf(0, day.year, day.monthValue, day.dayOfMonth),
            listOf("MODE", "DATE_YEAR", "DATE_MONTH", "DATE_DAY").map { add.getIntExtra(it, -1) })
    }
}

package com.calvotro.myweek.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.work.WorkManager
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.reminder.ReminderTestData
import com.calvotro.myweek.ui.activity.AddReminderActivity
import com.calvotro.myweek.ui.activity.MainActivity
import com.calvotro.myweek.ui.activity.SettingActivity
import com.calvotro.myweek.TimetableItemView
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextProvider.context = app
        // Every test gets the app's store name and schema version, and every table is emptied so
        // that no rows from other tests show on the pages.
        Realm.setDefaultConfiguration(RealmConfigBuilder(app).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        deleteAll(Reminder()); deleteAll(ScheduleTime()); deleteAll(Schedule()); deleteAll(Routine()); deleteAll(WeekTable())
        // The io and main-thread schedulers run work at once on the calling thread, so the pages
        // have loaded when setup() returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This runs the messages still queued on the main looper after setup.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        // The scheduler handlers are JVM-wide, so they are reset and later tests get the real
        // schedulers.
        RxJavaPlugins.reset(); RxAndroidPlugins.reset()
    }

    /** The drawer's slide is over: time passes and the window draws a frame (which moves the drawer). */
    private fun frame() {
        // Advancing the clock by 1 s lets the drawer's slide run out of time. Robolectric draws no
        // frames, so computeScroll stands in for the drawn frame that moves the drawer to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.drawerLayout.computeScroll()
        // This runs what the drawer posts once it comes to rest.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Five pages under the bottom bar; the drawer opens on the week page and jumps to a page ("More"). */
    @Test
    fun theMainScreenShowsItsFivePagesAndTheDrawerJumpsToOne() {
        val b = activity.binding
        assertEquals(5, activity.adapter.count)
        assertEquals(listOf("My Week", "Reminders", "Calendar", "Routines", "More"),
            (0 until 5).map { b.bottomNavigation.menu.getItem(it).title.toString() })

        b.toolbar.buttonLeft.performClick()
        frame()
        assertTrue(b.drawerLayout.isDrawerOpen(GravityCompat.START))
        b.drawer.drawerItemMore.performClick()
        frame()
        // Index 4 is the last of the five pages, "More".
        assertEquals(4, b.viewPager.currentItem)
        assertEquals("More", b.toolbar.toolbarItemTitleText.text.toString())
        assertFalse(b.drawerLayout.isDrawerOpen(GravityCompat.START))
        // the "More" page leads to the settings
        activity.historyFragment!!.requireView().findViewById<View>(R.id.itemSetting).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Setting selectedItemId runs the same listener as a tap, so the pager and the toolbar
        // follow it.
        b.bottomNavigation.selectedItemId = b.bottomNavigation.menu.getItem(1).itemId
        assertEquals(1, b.viewPager.currentItem)
        assertEquals("Reminders", b.toolbar.toolbarItemTitleText.text.toString())
        assertEquals("History", b.toolbar.buttonTextLeft.text.toString())
    }

    /** A reminder added through "+" on the reminder page reaches the page, its badge, the month calendar and the week timetable. */
    @Test
    fun aReminderAddedThroughPlusReachesEveryPageAfterTheBroadcasts() {
        val b = activity.binding
        b.bottomNavigation.selectedItemId = b.bottomNavigation.menu.getItem(1).itemId
        b.toolbar.buttonRight.performClick()
        // The request is started for a result; the result is delivered by hand further down.
        val request = shadowOf(activity).nextStartedActivityForResult
        val form = Robolectric.buildActivity(AddReminderActivity::class.java, request.intent).setup().get()
        // The form fills in city off the main thread, so the save waits for it.
        ReminderTestData.waitFor { form.city != null }
        // The time 23:59 today keeps the reminder on today's date, so it falls in today's calendar
        // cell and in this week's timetable.
        val time = LocalDate.now().atTime(23, 59)
        form.binding.dayPicker.updateDateTime(time); form.binding.dayPicker.updateReminders()
        form.binding.itemName.performClick(); form.binding.itemName.content.setText("Dentist")
        form.binding.toolbar.buttonRight.performClick()
        ReminderTestData.waitFor { form.isFinishing }
        // Robolectric returns no result by itself; RESULT_OK lets the main screen reload its
        // pages.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Dentist"), activity.reminderFragment!!.reminders.map { it.reminderName })
        val nav = activity.binding.bottomNavigation
        // The badge counts the one reminder just added.
        assertEquals("1", nav.getBadge(nav.menu.getItem(1).itemId)!!.text)
        assertEquals(listOf("Dentist"), activity.monthCalendarFragment!!.binding.calendarView.dateEvents[time.toLocalDate()]!!.map { it.title })
        val week = activity.calendarFragment!!.binding.weekView
        assertEquals(listOf("Dentist"), (0 until week.childCount).map { week.getChildAt(it) }.filterIsInstance<TimetableItemView>().map { it.item.title })

        // a changed date redraws the pages and refreshes the widgets
        activity.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(WorkManager.getInstance(activity).getWorkInfosForUniqueWork("TAG_REFRESH_WIDGET").get().isEmpty())
    }
}

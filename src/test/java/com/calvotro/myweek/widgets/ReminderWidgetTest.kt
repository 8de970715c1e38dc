package com.calvotro.myweek.widgets

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.service.ReminderWidgetRemoteViewService
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

/** The reminder widget lists the stored reminders of its time range (2 weeks by default) in time order. */
@RunWith(RobolectricTestRunner::class)
class ReminderWidgetTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun reminder(name: String, date: LocalDate) = Reminder().apply {
        reminderName = name
        year = date.year; month = date.monthValue; day = date.dayOfMonth
        // Every reminder is at 23:00 for 30 minutes, so only the date decides their order.
        second = LocalTime.of(23, 0).toSecondOfDay()
        duration = 30
        timeZoneName = ZoneId.systemDefault().id
    }.save()

    @Test
    fun listsTheRangeInTimeOrder() {
        AppContextProvider.context = context
        Realm.init(context)
        // The store uses the app's name and schema version and is emptied, so the count covers
        // only the three reminders below.
        Realm.setDefaultConfiguration(RealmConfigBuilder(Realm.getApplicationContext()).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        deleteAll(Reminder())
        val today = LocalDate.now()
        reminder("Dentist", today.plusDays(3))
        // Day 20 lies beyond the default 2-week range of 14 days and is left out, while today and
        // day 3 are listed.
        reminder("Too late", today.plusDays(20))
        // This reminder is stored last but listed first, which shows that the order comes from
        // time and not from insertion.
        reminder("Call mum", today)

        val service = Robolectric.setupService(ReminderWidgetRemoteViewService::class.java)
        val factory = service.onGetViewFactory(Intent())
        // The factory is called in the same order the widget host uses: onCreate, then
        // onDataSetChanged loads the list.
        factory.onCreate()
        factory.onDataSetChanged()

        assertEquals(2, factory.count)
        val titles = (0 until factory.count).map {
            // Applying the RemoteViews into a frame inflates real views, so the title can be read
            // back.
            factory.getViewAt(it)!!.apply(context, FrameLayout(context)).findViewById<TextView>(R.id.textTitle).text.toString()
        }
        assertEquals(listOf("Call mum", "Dentist"), titles)
    }
}

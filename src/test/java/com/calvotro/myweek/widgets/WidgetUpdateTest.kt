package com.calvotro.myweek.widgets

import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.ui.activity.MainActivity
import com.calvotro.myweek.ui.activity.WidgetConfigureActivity
import com.calvotro.myweek.ui.widget.ReminderWidget
import com.calvotro.myweek.ui.widget.RoutineWidget
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * A reminder widget placed on the home screen gets its views: the header opens the main screen
 * on its reminder page, the gear the widget options, and the list is served by the reminder widget service (whose
 * rows ReminderWidgetTest checks; Robolectric's host never asks the service to load them); widgets placed
 * after it keep their own buttons.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateTest {
    @Test
    fun placedWidgetIsWired() {
        val app: Application = RuntimeEnvironment.getApplication()
        AppContextProvider.context = app
        Realm.init(app)
        // Realm.getApplicationContext gives the context set by init just above, so init must come
        // first.
        Realm.setDefaultConfiguration(RealmConfigBuilder(Realm.getApplicationContext()).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        // the app start's own widget refresh is delivered first (the list's service is started
        // in place, which runs what the main looper still holds)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // as a launcher does: the update is applied into a widget host view
        manager.setAlwaysRecreateViewsDuringUpdate(true)
        // createWidget has the provider build the widget's views, and getViewFor gives the host
        // view they were applied to.
        val view = manager.getViewFor(manager.createWidget(ReminderWidget::class.java, R.layout.widget_reminder))
        // a second reminder widget and a routine widget placed later leave the first one's buttons live
        val others = listOf(manager.getViewFor(manager.createWidget(ReminderWidget::class.java, R.layout.widget_reminder)),
            manager.getViewFor(manager.createWidget(RoutineWidget::class.java, R.layout.widget_routine)))
        // Placing the later widgets must not cancel the pending intent kept in the first list's
        // tag.
        assertFalse(shadowOf(view.findViewById<ListView>(R.id.listReminder).tag as PendingIntent).isCanceled)
        // and its list keeps its own adapter intent
        fun listIntent(v: View) = ReflectionHelpers.getField<Intent>(v.findViewById<ListView>(R.id.listReminder).adapter, "mIntent")
        // filterEquals ignores extras, so two lists whose intents differed only in extras would be
        // served by the same RemoteViewsService factory.
        assertFalse(listIntent(view).filterEquals(listIntent(others[0])))
        for (other in others) {
            other.findViewById<View>(R.id.buttonSetting).performClick()
            // nextStartedActivity takes the oldest started intent off the queue, so each click's
            // start is checked once and in order.
            assertEquals(WidgetConfigureActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
            other.findViewById<View>(R.id.header).performClick()
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }

        assertNotNull(view.findViewById<ListView>(R.id.listReminder).adapter)
        view.findViewById<View>(R.id.buttonSetting).performClick()
        assertEquals(WidgetConfigureActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        view.findViewById<View>(R.id.header).performClick()
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // 0 is the fallback, so this passes only when the header intent carries START_FRAGMENT_ID
        // 1.
        assertEquals(1, main.getIntExtra("START_FRAGMENT_ID", 0))
        // the reminder page opens, at a start and on a main screen that is already up
        assertEquals(1, Robolectric.buildActivity(MainActivity::class.java, main).setup().get().binding.viewPager.currentItem)
        val up = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Second path: a main screen that is already set up gets the intent through onNewIntent.
        up.newIntent(main)
        assertEquals(1, up.get().binding.viewPager.currentItem)
        assertEquals(R.id.navigationReminder, up.get().binding.bottomNavigation.selectedItemId)
        assertEquals(app.getString(R.string.title_main_reminder), up.get().binding.toolbar.toolbarItemTitleText.text)
    }
}

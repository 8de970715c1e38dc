package com.calvotro.myweek.widgets

import android.app.Application
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.ListView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.ui.activity.MainActivity
import com.calvotro.myweek.ui.activity.WidgetConfigureActivity
import com.calvotro.myweek.ui.widget.ReminderWidget
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J25: a reminder widget placed on the home screen gets its views: the header opens the reminder
 * page, the gear the widget options, and the list is served by the reminder widget service (whose
 * rows ReminderWidgetTest checks; Robolectric's host never asks the service to load them).
 */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateTest {
    @Test
    fun placedWidgetIsWired() {
        val app: Application = RuntimeEnvironment.getApplication()
        AppContextProvider.context = app
        Realm.init(app)
        Realm.setDefaultConfiguration(RealmConfigBuilder(Realm.getApplicationContext()).apply { name = "myweek.realm"; schemaVersion = 1L }.build())
        // the app start's own widget refresh is delivered first (the list's service is started
        // in place, which runs what the main looper still holds)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // as a launcher does: the update is applied into a widget host view
        manager.setAlwaysRecreateViewsDuringUpdate(true)
        val view = manager.getViewFor(manager.createWidget(ReminderWidget::class.java, R.layout.widget_reminder))

        assertNotNull(view.findViewById<ListView>(R.id.listReminder).adapter)
        view.findViewById<View>(R.id.buttonSetting).performClick()
        assertEquals(WidgetConfigureActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        view.findViewById<View>(R.id.header).performClick()
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(1, main.getIntExtra("START_FRAGMENT_ID", 0))
    }
}

package com.calvotro.myweek.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.worker.WidgetRefreshWorker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The unique refresh work runs through WorkManager and asks both widgets to update. */
@RunWith(RobolectricTestRunner::class)
class WidgetRefreshWorkerTest {
    @Test
    fun refreshWorkUpdatesBothWidgets() {
        val context: Context = RuntimeEnvironment.getApplication()
        AppContextProvider.context = context
        // Must come before WorkManager.getInstance, which needs an initialized WorkManager.
        WorkManager.initialize(context, Configuration.Builder().build())
        val request = OneTimeWorkRequest.from(WidgetRefreshWorker::class.java)
        // KEEP leaves an already queued work of this name in place and drops this request.
        WorkManager.getInstance(context).enqueueUniqueWork("TAG_REFRESH_WIDGET", ExistingWorkPolicy.KEEP, request)

        // The work runs on WorkManager's threads and starts the worker on the main looper.
        val deadline = System.currentTimeMillis() + 20000
        var updated = emptyList<String>()
        // Polls every 20 ms for up to 20 s until two update broadcasts are seen. Past the
        // deadline, the assertion reports whatever arrived.
        while (updated.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // Rebuilt from every broadcast sent so far on each pass. An update broadcast without
            // an explicit component throws a NullPointerException here.
            updated = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
                .filter { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }.map { it.component!!.className }
        }
        // Order counts: the reminder widget's update must be sent before the routine widget's.
        assertEquals(listOf("com.calvotro.myweek.ui.widget.ReminderWidget", "com.calvotro.myweek.ui.widget.RoutineWidget"), updated)
    }
}

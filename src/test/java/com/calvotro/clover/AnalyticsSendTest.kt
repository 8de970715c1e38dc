package com.calvotro.clover

import android.app.Application
import android.content.Context
import android.os.Looper
import com.calvotro.myweek.AnalyticsState
import com.calvotro.myweek.ResultUtils
import com.calvotro.myweek.start.TestAppApplication
import com.calvotro.myweek.ui.activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** When the app goes to the background, its session and events reach the analytics stand-in and leave the store. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsSendTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun sessionAndEventsAreSentWhenTheAppGoesToTheBackground() {
        // the app's start points its analytics client at the stand-in server (TestAppApplication)
        val server = TestAppApplication.server
        // The counts are taken first, so the checks below look only at records sent by this test.
        val sentEvents = server.events().size
        val sentSessions = server.sessions().size
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        ResultUtils.trackEvent("drawer", "add", null, null)

        // the user leaves the app: the process lifecycle reports after its 700 ms delay
        main.pause().stop()
        // One second covers the 700 ms lifecycle delay before the background report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The 10 s cap makes a send that never finishes fail the assertions instead of hanging the
        // test.
        val end = System.currentTimeMillis() + 10_000
        while (AnalyticsState.isSending && System.currentTimeMillis() < end) {
            // Sleeping lets the send thread make progress, and idle() then runs whatever it posted
            // to the main looper.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val events = server.events().drop(sentEvents).map { it.asJsonObject["event"].asString }
        assertTrue(events.toString(), "add" in events)
        assertTrue(server.sessions().drop(sentSessions).any { it.asJsonObject["platform"].asString == "android" })
        // Both stores are empty only after the send succeeds.
        assertTrue(app.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_EVENT", Context.MODE_PRIVATE).all.isEmpty())
        assertTrue(app.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_SESSION", Context.MODE_PRIVATE).all.isEmpty())
        assertTrue(AnalyticsState.cachedEvents.isEmpty() && AnalyticsState.cachedSessions.isEmpty())
    }
}

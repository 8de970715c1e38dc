package com.calvotro.clover

import android.app.Application
import android.os.Looper
import com.calvotro.myweek.AnalyticsConfig
import com.calvotro.myweek.AnalyticsManager
import com.calvotro.myweek.AnalyticsService
import com.calvotro.myweek.AnalyticsState
import com.calvotro.myweek.AnalyticsTask
import com.calvotro.myweek.AppPreferences
import com.calvotro.myweek.ResultUtils
import com.calvotro.myweek.SessionReporter
import com.calvotro.standin.CloverServer
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/** J32: an event and the app's session are sent to the analytics stand-in, then removed from the store. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsSendTest {
    private val server = CloverServer.start(File("stubs/clover-server"))
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun eventAndSessionAreSentAndThenRemoved() {
        // the analytics client as the application sets it up, pointed here by the custom sync url
        AppPreferences.setCustomSyncUrl(app, server.baseUrl())
        val retrofit = Retrofit.Builder().baseUrl(AppPreferences.customSyncUrl ?: "https://api.example/")
            .client(OkHttpClient()).addConverterFactory(GsonConverterFactory.create(Gson())).build()
        AnalyticsManager.context = app
        AnalyticsManager.config = AnalyticsConfig(0).apply { service = retrofit.create(AnalyticsService::class.java) }
        AnalyticsManager.state = AnalyticsState.INITIALIZED
        AnalyticsTask(0).run()
        // the app's own start stored its "app" event already: only this test's event and session are counted
        app.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_EVENT", 0).edit().clear().commit()
        app.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_SESSION", 0).edit().clear().commit()
        AnalyticsState.cachedEvents.clear(); AnalyticsState.cachedSessions.clear()

        ResultUtils.trackEvent("drawer", "add", null, null)
        SessionReporter.instance.report(true)
        assertEquals(1, app.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_EVENT", 0).all.size)
        assertEquals(1, app.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_SESSION", 0).all.size)
        val end = System.currentTimeMillis() + 10_000
        while (AnalyticsState.isSending && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("add", server.events().single().asJsonObject["event"].asString)
        assertEquals("android", server.sessions().single().asJsonObject["platform"].asString)
        assertTrue(app.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_EVENT", 0).all.isEmpty())
        assertTrue(app.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_SESSION", 0).all.isEmpty())
        assertTrue(AnalyticsState.cachedEvents.isEmpty() && AnalyticsState.cachedSessions.isEmpty())
    }
}

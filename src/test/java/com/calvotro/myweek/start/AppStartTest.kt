package com.calvotro.myweek.start

import android.app.NotificationManager
import android.content.Context
import androidx.work.WorkManager
import com.calvotro.myweek.AppApplication
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.AppHolder
import com.calvotro.myweek.AppPreferences
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Android's start of the process runs AppApplication, which sets up the app before any screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun theStartSetsUpStoreChannelsWorkAndPostsThePhoneInfo() {
        val app = RuntimeEnvironment.getApplication()
        // The running application is TestAppApplication, a subclass of AppApplication, so this
        // holds.
        assertTrue(app is AppApplication)
        assertEquals(app, AppContextProvider.context)
        assertEquals(app, AppHolder.context)
        assertNotNull(Realm.getDefaultInstance())

        val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels
        assertEquals(setOf("Routine reminders", "Reminders", "Weekly reminders", "Tomorrow's routines"), channels.map { it.name.toString() }.toSet())
        // The start enqueues the widget refresh under this unique name exactly once.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("TAG_REFRESH_WIDGET").get().size)

        // consent is confirmed on its own in this build, so the phone info goes out (at most every 5 minutes)
        assertTrue(AppPreferences.privacyConfirmed)
        // A value of 0 means the phone info was never posted.
        val posted = AppPreferences.getAlertPreferences(app).getLong("CS_PREFERENCE_KEY_LAST_POST_PHONE_INFO_TIME", 0L)
        assertTrue(posted > 0)
        // The post happens off the test thread, so the server's log is polled every 20 ms for up
        // to 10 s.
        val deadline = System.currentTimeMillis() + 10000
        while (TestAppApplication.server.phoneInfos().none { it.contains("vendor=1") } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The server is shared by every test in the JVM, so the last matching entry is taken.
        val info = TestAppApplication.server.phoneInfos().last { it.contains("vendor=1") }
        assertTrue(info, info.contains("version=43") && info.contains("uuid="))
        assertNotNull(AppHolder.firebaseAnalytics)
    }
}

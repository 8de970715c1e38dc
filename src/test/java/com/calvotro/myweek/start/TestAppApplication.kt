package com.calvotro.myweek.start

import android.app.Application
import android.os.Looper
import android.widget.PopupWindow
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.calvotro.myweek.AppApplication
import com.calvotro.myweek.AppHolder
import com.calvotro.myweek.AppPreferences
import com.calvotro.myweek.UpdateHelper
import com.calvotro.standin.CloverServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.Executor

/**
 * Robolectric's application in every test (robolectric.properties): the app's AppApplication, given
 * first what a real process has before it starts: its own WorkManager (Android's start-up provider
 * makes one per process; Robolectric keeps statics from test to test), a process lifecycle of its own
 * that the manifest's start-up provider attaches (Robolectric starts no provider), and, through the app's own
 * debug sync URL, the local stand-in server instead of the analytics/API server, and settings not yet
 * read. The start's own
 * background work (the weekly-digest query on the io scheduler, the widget-refresh work) runs to its
 * end inside onCreate, so it never meets the store a test is writing to.
 */
class TestAppApplication : AppApplication() {
    companion object {
        /**
         * Being lazy, this starts one server for the whole JVM on the first onCreate, and every
         * test shares it.
         */
        val server: CloverServer by lazy { CloverServer.start(File("stubs/clover-server")) }

        /** The popup that the main screen's fetch from [server] brings, waited for (up to 10 s) with the main looper running. */
        fun awaitPopup(app: Application): PopupWindow? {
            val end = System.currentTimeMillis() + 10_000
            // The sleep gives the fetch's worker time to finish, and idling the main looper runs
            // the result it posted, which is what shows the popup.
            while (shadowOf(app).latestPopupWindow == null && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // The result is null if no popup appeared within 10 s.
            return shadowOf(app).latestPopupWindow
        }
    }

    override fun onCreate() {
        // Every WorkManager task runs on the calling thread, so enqueued work has finished before
        // the enqueue call returns.
        val now = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(now).setTaskExecutor(now).build()
        // This replaces the process-wide instance, so getInstance returns this test's manager and
        // not the last test's.
        WorkManagerImpl.setDelegate(WorkManagerImpl(this, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // a new process has not read its settings nor made its API client yet, and shows no popup (the
        // statics of the last test's app stay in this JVM), and has no activity in front
        AppPreferences.initialized = false
        AppHolder.presentationShowing = false
        AppHolder.currentActivity = null
        val owner = ProcessLifecycleOwner.get()
        // The singleton's private fields are put back to a fresh process's state. Reflection
        // throws if the lifecycle library renames them.
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(owner)))
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        // With the instance cleared, the start-up provider runs its initializers again instead of
        // finding them already done.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // This must come after the lifecycle reset so that the provider attaches the fresh
        // registry. The authority follows the manifest's "<package>.androidx-startup".
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.calvotro.myweek.androidx-startup")
        UpdateHelper.sharedInstance = null
        // This is set before super.onCreate so that the start's first read of the settings already
        // sees the local server.
        AppPreferences.setCustomSyncUrl(this, server.baseUrl())
        AppPreferences.setCustomCloudPageUrl(this, server.baseUrl() + "app/")
        // The start's io work finishes inside onCreate; the finally block removes the handler even
        // if the start throws.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            super.onCreate()
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }
}

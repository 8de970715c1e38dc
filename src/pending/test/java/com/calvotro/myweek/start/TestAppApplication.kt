package com.calvotro.myweek.start

import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.calvotro.myweek.AppApplication
import com.calvotro.myweek.AppPreferences
import com.calvotro.standin.CloverServer
import java.io.File

/**
 * Robolectric's application in every test (robolectric.properties): the app's AppApplication, given
 * first what a real process has before it starts: its own WorkManager (Android's start-up provider
 * makes one per process; Robolectric keeps statics from test to test), and, through the app's own
 * debug sync URL, the local stand-in server instead of the analytics/API server.
 */
class TestAppApplication : AppApplication() {
    companion object {
        val server: CloverServer by lazy { CloverServer.start(File("stubs/clover-server")) }
    }

    override fun onCreate() {
        val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(this, config, WorkManagerTaskExecutor(config.taskExecutor)))
        AppPreferences.setCustomSyncUrl(this, server.baseUrl())
        super.onCreate()
    }
}

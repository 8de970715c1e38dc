/*
 * Handles process start and stop: on start it refreshes the session of every registered tracker
 * client and starts a 30-second countdown that restarts itself; on stop it calls the session
 * reporter with false and cancels the countdown.
 */
package com.calvotro.clover_app.analytics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.calvotro.myweek.AnalyticsRegistry
import com.calvotro.myweek.SessionReporter

class ApplicationLifecycle : LifecycleObserver {
    private val sessionTimer: SessionTimer = SessionTimer(30 * 1000, 1000)

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppStart() {
        AnalyticsRegistry.trackers.forEach {
            it.value.client.updateSession()
        }
        sessionTimer.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        SessionReporter.instance.report(false)
        sessionTimer.cancel()
    }
}

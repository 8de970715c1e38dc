package com.calvotro.myweek

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import android.os.Handler
import android.os.Looper
import com.calvotro.clover_app.analytics.ApplicationLifecycle
import com.calvotro.clover_app.analytics.CSAnalyticsSession

/**
 * Kind 0: starts the app's analytics once AnalyticsManager is set up - loads the stored events and
 * sessions into the store, registers the app's session tracker and follows the app's foreground.
 */
class AnalyticsTask(val kind: Int) : Runnable {
    override fun run() {
        // Without a context nothing is set up, and a later run can still do it.
        val context = AnalyticsManager.context ?: return
        AnalyticsState.context = context
        AnalyticsState.onDeleteLocalData = { events, sessions -> TriggerOps.DELETE_LOCAL_DATA.invoke(events, sessions) }
        // Non-string values are skipped. Entries add to the maps, so a second run keeps earlier
        // items and overwrites those with the same id.
        context.applicationContext.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_EVENT", Context.MODE_PRIVATE).all
            .forEach { (id, json) -> if (json is String) AnalyticsState.cachedEvents[id] = json }
        context.applicationContext.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_SESSION", Context.MODE_PRIVATE).all
            .forEach { (id, json) -> if (json is String) AnalyticsState.cachedSessions[id] = json }
        // Replaces any earlier "default" tracker.
        AnalyticsRegistry.trackers["default"] = AnalyticsRegistry.Tracker(CSAnalyticsSession(context, "default", AnalyticsSessionConfiguration()))
        // ProcessLifecycleOwner's lifecycle must be observed on the main thread, so the observer
        // is added through a main-looper post.
        Handler(Looper.getMainLooper()).post { ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifecycle()) }
    }
}

package com.calvotro.myweek

import android.util.Log
import com.calvotro.clover_app.analytics.CSAnalyticsEvent

/**
 * Event tracking of the analytics layer: category, event, an optional value and parameters. The
 * event joins the app's current session and waits in the store (prefs PREFERENCE_NAME_ANALYTICS_EVENT)
 * until it is sent; before analytics is started it is only logged.
 */
object ResultUtils {
    @JvmStatic
    fun trackEvent(category: String, event: String, value: String?, params: Map<String, String>?) {
        // The event is logged first, so it still shows in the log when no default tracker is
        // registered.
        Log.d("trackEvent", "$category|$event|$value|$params")
        // Without a "default" tracker, nothing is stored or counted.
        val tracker = AnalyticsRegistry.trackers["default"] ?: return
        val session = tracker.client
        val item = CSAnalyticsEvent(session.session_id, session.app_id, session.app_target,
            category = category, event = event, value = value, params = params?.toMutableMap())
        val json = item.build()
        // Entries are keyed by event_id, one entry per event. apply writes in the background.
        AnalyticsState.context.applicationContext.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_EVENT", 0)
            .edit().putString(item.event_id, json).apply()
        // The cache, the pending count and the dirty flag follow the stored entry.
        AnalyticsState.cachedEvents[item.event_id] = json
        AnalyticsState.pendingCount++
        AnalyticsState.dirty = true
    }
}

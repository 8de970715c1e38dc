package com.calvotro.myweek

import com.calvotro.clover_app.analytics.CSAnalyticsSession

/** The running session trackers, by app target ("default" for the app itself). */
object AnalyticsRegistry {
    class Tracker(val client: CSAnalyticsSession)

    /**
     * Insertion-ordered; putting an existing target replaces its tracker.
     */
    @JvmField
    val trackers = LinkedHashMap<String, Tracker>()
}

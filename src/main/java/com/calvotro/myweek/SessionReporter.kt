package com.calvotro.myweek

import android.content.Context
import android.util.Log

/**
 * Stores every tracker's current session and sends what the store holds (events and sessions) to
 * the analytics server; one sending round at a time.
 */
class SessionReporter {
    /** [periodic]: the 30 s timer (true) or the app going to the background (false). */
    fun report(periodic: Boolean) {
        // Without a context, nothing is stored or sent.
        val context = AnalyticsManager.context ?: return
        // Sessions are stored before the sending checks, so they are kept even when no service is
        // set or a round is running.
        AnalyticsRegistry.trackers.values.forEach { storeSession(context, it.client.session_id, it.client.build()) }
        val service = AnalyticsManager.config?.service ?: return
        // A round already running blocks this one, and the stored data waits for the next report.
        if (AnalyticsState.isSending) return
        // SessionPingCallback clears this again both on an answer and on a failure.
        AnalyticsState.isSending = true
        Log.d("CSAnalyticsStore", "report periodic=$periodic")
        val sender = AnalyticsSender()
        sender.service = service
        // Copies of the caches are sent, so later changes to them do not alter this round.
        sender.sendEvents(LinkedHashMap(AnalyticsState.cachedEvents), LinkedHashMap(AnalyticsState.cachedSessions))
    }

    private fun storeSession(context: Context, id: String, json: String) {
        // Mode 0 is MODE_PRIVATE. Each session's JSON is kept under its id, so a newer one
        // replaces the older.
        context.applicationContext.getSharedPreferences("PREFERENCE_NAME_ANALYTICS_SESSION", 0).edit().putString(id, json).apply()
        AnalyticsState.cachedSessions[id] = json
        // pendingCount rises for every stored session, even when the same id was already cached.
        AnalyticsState.pendingCount++
        AnalyticsState.dirty = true
    }

    companion object {
        @JvmStatic
        val instance = SessionReporter()
    }
}

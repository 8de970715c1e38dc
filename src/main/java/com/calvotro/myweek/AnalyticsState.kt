package com.calvotro.myweek

import android.content.Context

/**
 * The analytics store: events and sessions waiting to be sent (id -> JSON, mirrored in the prefs
 * files PREFERENCE_NAME_ANALYTICS_EVENT / PREFERENCE_NAME_ANALYTICS_SESSION) and the state of the
 * sending round.
 */
object AnalyticsState {
    /**
     * The value AnalyticsManager.state holds once set up.
     */
    const val INITIALIZED = 1

    /**
     * Reading this before AnalyticsTask.run sets it throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var context: Context

    @JvmField
    val cachedEvents = LinkedHashMap<String, String>()

    @JvmField
    val cachedSessions = LinkedHashMap<String, String>()

    /** Removes sent events and sessions (ids) from the store; TriggerOps.DELETE_LOCAL_DATA by default. */
    lateinit var onDeleteLocalData: (List<String>, List<String>) -> Unit

    /** Items stored since the last send, and whether the store changed since then. */
    @JvmField
    var pendingCount = 0

    @JvmField
    var dirty = false

    @JvmField
    var sendCount = 0

    @JvmField
    var isSending = false

    /** A send round is over; the next one may start. */
    @JvmStatic
    fun reset() {
        // Only the sending flag is cleared; sendCount, dirty and pendingCount stay as they are.
        isSending = false
    }

    @JvmStatic
    fun onSendFinished() {
        // dirty stays true when items were stored during the round; pendingCount itself is not
        // reset.
        dirty = pendingCount > 0
    }
}

/*
 * Models one analytics event and turns it into JSON with Gson. Besides the session, app and target
 * ids passed in, each event gets a random UUID and a Unix timestamp in seconds when it is built;
 * value and params are optional.
 */
package com.calvotro.clover_app.analytics

import com.calvotro.myweek.AnalyticsEventBuilder
import com.google.gson.Gson
import java.util.UUID

class CSAnalyticsEvent(session_id: String, app_id: String, app_target: String,
                       val event_id: String = UUID.randomUUID().toString(),
                       val time: Long = (System.currentTimeMillis() / 1000),
                       val category: String,
                       val event: String,
                       val value: String? = null,
                       val params: MutableMap<String, String>? = null)
{
    val session_id: String
    val app_id: String
    val app_target: String

    init {
        this.session_id = session_id
        this.app_id = app_id
        this.app_target = app_target
    }

    /**
     * Gson takes the property names as JSON keys, so renaming a property changes the output.
     */
    fun build():String {
        return Gson().toJson(this)
    }

    companion object {
        @JvmField val Builder = AnalyticsEventBuilder()
        @JvmField val PageViewEventName = "TODO"
    }
}

package com.calvotro.myweek

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Answer of a ping: once the server took the events and sessions, they are removed from the store. */
class SessionPingCallback(private val events: List<String>, private val sessions: List<String>) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            // Only a successful answer removes the sent events and sessions from the store.
            TriggerOps.ON_LOCAL_DATA_DELETED.invoke(events, sessions)
        } else {
            AnalyticsState.onSendFinished()
        }
        // sendCount rises on every answer, successful or not, but not on a failed call.
        AnalyticsState.sendCount++
        AnalyticsState.isSending = false
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("CSAnalyticsStore", "ping failed: $t")
        // A failed call leaves the stored data in place. isSending is cleared so a later report
        // can send again.
        AnalyticsState.onSendFinished()
        AnalyticsState.isSending = false
    }
}

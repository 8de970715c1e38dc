package com.calvotro.myweek

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The answer to the phone-info post of the start; only logged (the next post waits five minutes either way). */
class PhoneInfoCallback : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Any HTTP status counts as an answer here; only its code is logged.
        Log.d("AppApplication", "phone info posted: " + response.code())
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        // Only logged; nothing retries.
        Log.d("AppApplication", "phone info not posted: $t")
    }
}

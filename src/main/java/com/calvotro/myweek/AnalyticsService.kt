/*
 * A Retrofit interface for the session ping POST; the caller supplies the body, the query map and
 * the header map.
 */
package com.calvotro.myweek

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface AnalyticsService {

    @JvmSuppressWildcards
    @POST("/api/app_sessions/ping")
    fun pingAppSession(
            @Body body: RequestBody,
            @QueryMap params: Map<String, String>,
            @HeaderMap headers: Map<String, String>): Call<Any>
}

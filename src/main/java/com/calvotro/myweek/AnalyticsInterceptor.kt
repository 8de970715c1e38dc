package com.calvotro.myweek

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The analytics client's OkHttp interceptor (AnalyticsConfig.mInterceptor), first in the chain.
 * Nothing in the app tells what it added to the requests; they pass unchanged.
 */
class AnalyticsInterceptor(val context: Context) : Interceptor {
    /**
     * The request goes on untouched, so the response is exactly what the rest of the chain
     * returns.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

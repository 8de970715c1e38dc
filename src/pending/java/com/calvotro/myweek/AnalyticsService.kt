package com.calvotro.myweek

interface AnalyticsService {

    /**
     * Body, query parameters and headers are all supplied by the caller on each call.
     */
    @ApiMethod
    @PostPath("/api/app_sessions/ping")
    fun pingAppSession(
            @RequestBodyParam body: HttpBody,
            @QueryParams params: Map<String, String>,
            @HeaderParams headers: Map<String, String>): ApiCall<Any>
}

package com.calvotro.myweek

import com.calvotro.clover_app.models.HonoredModel
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The promotion server's API (Retrofit, base "https://static.example/app/"): the honored info; and
 * the phone-info post of the start (AppApplication.initStartupTasks) to the API server.
 */
interface ApiService {
    /** The honored info at [url] (UpdateHelper.buildInfoUrl: device and app parameters in the query). */
    @GET
    fun getInfo(@Url url: String): Call<HonoredModel>

    /** Posts the device's [info] (uuid, version, vendor) to [url] with the common [params] in the query. */
    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST
    fun postPhoneInfo(@Url url: String, @FieldMap info: Map<String, String>, @QueryMap params: Map<String, String>): Call<Any>
}

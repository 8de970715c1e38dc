package com.calvotro.myweek

import com.calvotro.clover_app.models.HonoredModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** The promotion server's API (Retrofit, base "https://static.example/app/"): the honored info. */
interface ApiService {
    /** The honored info at [url] (ChangeNotifier.buildInfoUrl: device and app parameters in the query). */
    @GET
    fun getInfo(@Url url: String): Call<HonoredModel>
}

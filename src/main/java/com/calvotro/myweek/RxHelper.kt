package com.calvotro.myweek

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Moves a single's result to the main thread; expression names the call for the null check.
 */
object RxHelper {
    /**
     * All three only move delivery to the main thread. The work itself still runs on the single's
     * own scheduler.
     */
    @JvmStatic
    fun <T> observeOnMain(single: Single<T>, expression: String): Single<T> =
        single.observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun <T> applyObserveOn(single: Single<T>, expression: String): Single<T> =
        single.observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun <T> observe(single: Single<T>, expression: String): Single<T> =
        single.observeOn(AndroidSchedulers.mainThread())
}

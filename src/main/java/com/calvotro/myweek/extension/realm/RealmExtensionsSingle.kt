package com.calvotro.myweek.extension.realm

import io.reactivex.Single
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.Sort

/**
 * Emits the stored objects of this model's class that [query] selects (all when it is null), sorted by
 * [fieldNames] in [orders] when both are given. The query runs when subscribed; the list holds copies.
 */
fun <T : RealmModel> T.queryAsSingle(
    fieldNames: List<String>?, orders: List<Sort>?, query: ((RealmQuery<T>) -> Any?)?
): Single<List<T>> = Single.fromCallable { findNow(this, fieldNames, orders, query) }

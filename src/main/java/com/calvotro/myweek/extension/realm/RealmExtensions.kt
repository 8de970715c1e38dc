package com.calvotro.myweek.extension.realm

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.Sort

/**
 * Stored objects of the model's class that [query] selects, sorted by [fieldNames] in [orders] when
 * both are given, as copies independent of the store.
 */
internal fun <T : RealmModel> findNow(
    model: T, fieldNames: List<String>?, orders: List<Sort>?, query: ((RealmQuery<T>) -> Any?)?
): List<T> = model.openRealm().use { realm ->
    val realmQuery = realm.where(model.javaClass)
    // The block's return value is ignored, so it has to narrow realmQuery in place, as Realm's
    // query methods do.
    query?.invoke(realmQuery)
    if (fieldNames != null && orders != null) {
        // Sorting needs both lists, of the same length; either one alone is ignored.
        realmQuery.sort(fieldNames.toTypedArray(), orders.toTypedArray())
    }
    // Copied before use closes the realm, since managed results are no longer readable once it is
    // closed.
    realm.copyFromRealm(realmQuery.findAll())
}

/**
 * Every stored object of the model's class, unsorted, as copies; the model instance only supplies
 * the class.
 */
fun <T : RealmModel> queryAll(model: T): List<T> = findNow(model, null, null, null)

/** Stores this object and the objects it links to; an object with a stored primary key replaces it. */
fun <T : RealmModel> T.save() {
    openRealm().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(this) } }
}

/** Stores every object of the collection in one transaction. */
fun <T : RealmModel> Collection<T>.updateAll() {
    // The collection must not be empty: first() throws on an empty one. A failure partway cancels
    // the whole transaction.
    first().openRealm().use { realm -> realm.executeTransaction { r -> forEach { r.copyToRealmOrUpdate(it) } } }
}

/** Deletes the stored objects of this model's class that [query] selects (restore and table removal use it so). */
fun <T : RealmModel> T.deleteWhere(query: (RealmQuery<T>) -> Any?) {
    // The delete runs in one transaction; a query block that adds no condition deletes every
    // object of the class, as deleteAll relies on.
    openRealm().use { realm ->
        realm.executeTransaction { r -> r.where(javaClass).also { query(it) }.findAll().deleteAllFromRealm() }
    }
}

/** Deletes every stored object of the model's class. */
fun <T : RealmModel> deleteAll(model: T) = model.deleteWhere { }

fun <T : RealmModel> realmListOf(vararg items: T): RealmList<T> = RealmList(*items)

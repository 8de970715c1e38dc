/*
 * Realm-stored weekly plan that owns an ordered list of routines; each new instance gets a random
 * UUID key and construction-time timestamps.
 */
package com.calvotro.myweek.data.entity

import com.google.gson.annotations.Expose
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Calendar
import java.util.UUID

open class WeekTable : RealmObject {

    @PrimaryKey @Expose
    var tableID = UUID.randomUUID().toString()

    @Expose
    var createdAt = Calendar.getInstance().timeInMillis

    @Expose
    var displayOrder = 1

    @Expose
    var lastModified = Calendar.getInstance().timeInMillis

    @Expose
    var tableName = "新计划"

    @Expose
    var routines = RealmList<Routine>()

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    constructor()

}

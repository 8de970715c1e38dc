/*
 * Realm-stored group of time slots with a note, linked back to its routine; each new instance gets
 * a random key and an empty slot list.
 */
package com.calvotro.myweek.data.entity

import com.google.gson.annotations.Expose
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.UUID

open class Schedule : RealmObject {

    var routine: Routine? = null

    @PrimaryKey @Expose
    lateinit var scheduleID: String

    @Expose
    lateinit var scheduleTimes: RealmList<ScheduleTime>

    @Expose
    var scheduleNote: String? = null

    constructor() {
        this.scheduleID = UUID.randomUUID().toString()
        this.scheduleTimes = RealmList()
    }
}

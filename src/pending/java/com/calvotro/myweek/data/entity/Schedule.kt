package com.calvotro.myweek.data.entity

import com.calvotro.myweek.RoutineList
import com.google.gson.annotations.Expose
import io.realm.RealmObject
import java.util.UUID

open class Schedule : RealmObject {

    var routine: Routine? = null

    @Expose
    lateinit var scheduleID: String

    @Expose
    lateinit var scheduleTimes: RoutineList

    @Expose
    var scheduleNote: String? = null

    /**
     * A new schedule starts with a random ID and an empty time list.
     */
    constructor() {
        this.scheduleID = UUID.randomUUID().toString()
        this.scheduleTimes = RoutineList()
    }
}

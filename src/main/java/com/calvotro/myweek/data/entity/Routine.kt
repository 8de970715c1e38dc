/*
 * Realm-stored routine with a name, note, colour, alert flag and a list of schedules. Fields
 * marked @Expose are the ones Gson handles when set to require that annotation. New instances get
 * a random key and current timestamps. Sorting puts enabled routines first, then older ones first.
 */
package com.calvotro.myweek.data.entity

import com.google.gson.annotations.Expose
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Calendar
import java.util.UUID

open class Routine : RealmObject, Comparable<Routine> {

    @Expose
    var createdAt: Long = 0

    @Expose
    var lastModified: Long = 0

    var weekTable: WeekTable? = null

    @Expose
    lateinit var routineName: String

    @Expose
    var routineNote: String? = null

    @Expose
    var enable: Boolean = false

    @Expose
    lateinit var schedules: RealmList<Schedule>

    @PrimaryKey @Expose
    lateinit var routineID: String

    @Expose
    var colorID: Int = 0

    @Expose
    var colorInfo: String? = null

    @Expose
    var shouldAlert: Boolean = false

    /**
     * createdAt and lastModified read the clock separately, so they can differ by a millisecond.
     */
    constructor() {
        this.routineID = UUID.randomUUID().toString()
        this.createdAt = Calendar.getInstance().timeInMillis
        this.lastModified = Calendar.getInstance().timeInMillis
        this.routineName = ""
        this.enable = true
        this.schedules = RealmList()
    }

    override fun compareTo(other: Routine): Int {
        if (this.enable != other.enable) {
            // Arguments are swapped so true sorts first: this enabled and other disabled gives
            // false.compareTo(true) = -1.
            return other.enable.compareTo(this.enable)
        } else {
            // Equal createdAt returns 0 whatever the routineID, so such routines count as equal in
            // ordering.
            if (this.createdAt < other.createdAt) return -1
            else if (this.createdAt == other.createdAt) return 0
            else return 1
        }
    }
}

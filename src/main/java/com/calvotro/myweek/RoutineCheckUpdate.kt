package com.calvotro.myweek

import com.calvotro.myweek.data.entity.Routine
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import com.calvotro.myweek.extension.realm.openRealm

/** Stores a routine as switched on or off ([checked]) and emits it. */
class RoutineCheckUpdate(private val routine: Routine, private val checked: Boolean) : SingleOnSubscribe<Routine> {
    override fun subscribe(emitter: SingleEmitter<Routine>) {
        // The shown copy follows too, so a redrawn row keeps the switch where the user put it.
        routine.enable = checked
        // use closes the realm after the transaction. Every stored routine with this routineID is
        // updated.
        routine.openRealm().use { realm ->
            realm.executeTransaction { r ->
                r.where(Routine::class.java).equalTo("routineID", routine.routineID).findAll().forEach { it.enable = checked }
            }
        }
        // The routine is emitted only after the write, so subscribers see the stored state.
        emitter.onSuccess(routine)
    }
}

package com.calvotro.myweek

import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.ui.activity.AddRoutineActivity

/** Fills the add-routine form (presenter.view) with the routine loaded for editing (kind 2). */
class RoutineLoadCallback(val presenter: BasePresenter, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        val activity = presenter.view as AddRoutineActivity
        val routine = arg as Routine
        // binding must be an AddRoutineBinding and arg a Routine, otherwise the casts throw.
        val form = (activity.binding as AddRoutineBinding).routineForm
        activity.routine = routine
        form.itemName.setContent(routine.routineName)
        form.itemNote.setContent(routine.routineNote)
        form.itemNotify.setSwitchChecked(routine.shouldAlert)
        activity.colorIndex = routine.colorID
        activity.colorAdapter.selectedPosition = routine.colorID
        activity.colorAdapter.refresh()
        // Slots from all schedules are merged into one list and sorted, the same order the routine
        // pages show.
        activity.scheduleTimes.clear()
        routine.schedules.forEach { activity.scheduleTimes.addAll(it.scheduleTimes) }
        activity.scheduleTimes.sort()
        activity.scheduleTimeAdapter.refresh()
        // The flag is cleared after the form is filled, so the loaded values alone count as no
        // change.
        activity.hasUnsavedChanges = false
    }
}

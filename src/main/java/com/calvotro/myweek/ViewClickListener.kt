package com.calvotro.myweek

import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.Schedule
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.extension.realm.deleteWhere
import com.calvotro.myweek.ui.activity.AddRoutineActivity
import java.util.Calendar

/**
 * The taps of the add-routine screen, by kind: 0 a colour, 1 the notify row, 2 back, 3 save,
 * 4 the name row, 5 the note row.
 */
class ViewClickListener(val activity: AddRoutineActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // The routine form is reached through the binding, so the activity's binding must be an
        // AddRoutineBinding.
        val form = (activity.binding as AddRoutineBinding).routineForm
        when (kind) {
            0 -> {
                // Picking a colour counts as an unsaved change, while toggling notify or focusing
                // a field does not.
                activity.colorIndex = (arg as ColorItem).id
                activity.hasUnsavedChanges = true
                activity.resetTimeSelection()
            }
            1 -> {
                activity.resetTimeSelection()
                // A tap anywhere on the notify row flips the switch, not only a tap on the switch.
                form.itemNotify.switcher.isChecked = !form.itemNotify.switcher.isChecked
            }
            2 -> activity.finish()
            3 -> save(form)
            4 -> {
                activity.resetTimeSelection()
                form.itemName.setHighlighted(true)
                ViewUtils.requestFocus(form.itemName.content)
            }
            5 -> {
                activity.resetTimeSelection()
                form.itemNote.setHighlighted(true)
                ViewUtils.requestFocus(form.itemNote.content)
            }
        }
    }

    /**
     * Stores the routine in the week table with one schedule holding its time slots (a workday
     * slot becomes Monday to Friday, an every-day slot Monday to Sunday); an edited routine's old
     * schedules and times are replaced, and today's routine alarms are set again. An empty name is
     * refused with an alert.
     */
    private fun save(form: RoutineFormBinding) {
        activity.logMessage("addRoutine.save")
        // The name is trimmed, so a name of only spaces counts as empty and is refused.
        val name = form.itemName.content.text.toString().trim()
        if (name.isEmpty()) {
            activity.showAlert(activity.getString(R.string.add_routine_alert_empty_name))
            return
        }
        // With no routine on the screen a new one is made; otherwise the edited routine is reused.
        val routine = activity.routine ?: Routine()
        // The edited routine's old schedules and their times are deleted from the store before new
        // ones are built.
        routine.schedules.forEach { old ->
            old.scheduleTimes.forEach { ScheduleTime().deleteWhere(ReminderQuery(it.timeID, 7)) }
            Schedule().deleteWhere { it.equalTo("scheduleID", old.scheduleID) }
        }
        routine.routineName = name
        routine.routineNote = form.itemNote.content.text.toString()
        routine.shouldAlert = form.itemNotify.switcher.isChecked
        routine.colorID = activity.colorIndex
        routine.lastModified = Calendar.getInstance().timeInMillis
        // The table is looked up by the screen's id; if none exists, one is made with that id and
        // the app name as its name.
        val table = queryAll(WeekTable()).firstOrNull { it.tableID == activity.weekTableId }
            ?: WeekTable().also { it.tableID = activity.weekTableId; it.tableName = activity.getString(R.string.app_name) }
        routine.weekTable = table
        val schedule = Schedule()
        schedule.routine = routine
        activity.scheduleTimes.forEach { slot ->
            val times = when (slot.dayOfWeek) {
                -1 -> slot.toEveryDayList()
                0 -> slot.toWorkDayList()
                else -> listOf(slot)
            }
            times.forEach { it.schedule = schedule; schedule.scheduleTimes.add(it) }
        }
        // Clearing first leaves the routine with exactly one schedule.
        routine.schedules.clear()
        routine.schedules.add(schedule)
        // An edited routine is taken out by id before being added, so the table never lists it
        // twice.
        table.routines.removeAll { it.routineID == routine.routineID }
        table.routines.add(routine)
        table.save()
        // The routine's start alarms of today follow the saved times and notify switch.
        NotificationScheduler.scheduleRoutineNotifications()
        // Cleared before finishing, since the form's content is now stored.
        activity.hasUnsavedChanges = false
        activity.finishWithResult()
    }
}

/*
 * Presents a non-cyclic wheel of nine day choices: every day, workdays, then Monday through
 * Sunday. Its default label is the workday string. Any selection with an attached holder hands the
 * shared schedule picker to ScheduleTimePicker.applyToRoutines without passing the chosen row.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R
import com.calvotro.myweek.ScheduleTimePickerHolder
import java.util.Date

class WheelWeekDayPicker(
    context: Context,
    attrs: AttributeSet,
) : PickerBase<String>(context, attrs) {
    var holder: ScheduleTimePickerHolder? = null

    override fun getDefaultItem(): String {
        return context.getString(R.string.picker_workday)
    }

    override fun createItems(hasInfiniteList: Boolean): List<String> {
        // Row order is fixed: 0 is every day, 1 is workdays, and 2 through 8 are Monday through
        // Sunday.
        val dayList = listOf(
            context.resources.getString(R.string.picker_everyday),
            context.resources.getString(R.string.picker_workday),
            context.resources.getString(R.string.picker_monday),
            context.resources.getString(R.string.picker_tuesday),
            context.resources.getString(R.string.picker_wednesday),
            context.resources.getString(R.string.picker_thursday),
            context.resources.getString(R.string.picker_friday),
            context.resources.getString(R.string.picker_saturday),
            context.resources.getString(R.string.picker_sunday)
        )
        return dayList;
    }

    override fun itemToString(item: Any?): String {
        return item.toString()
    }

    override fun reload() {
    }

    override fun indexOfDate(date: Date): Int {
        // The rows do not depend on dates, so every date maps to the first row.
        return 0
    }


    override fun onItemSelected(index: Int, item: String) {
        holder?.let { holder ->
            ScheduleTimePicker.applyToRoutines(holder.picker)
        }
    }

    override fun setCyclic(hasInfiniteList: Boolean) {
        // Cycling is always disabled whatever the argument, so Sunday does not wrap back to every
        // day.
        super.setCyclic(false)
    }
}

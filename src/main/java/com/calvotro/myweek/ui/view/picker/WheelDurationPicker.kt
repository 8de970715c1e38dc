/*
 * Wheel of schedule durations in minutes, from 30 to 480 in steps of 5. Any selection makes
 * ScheduleTimePicker.applyToRoutines reread all four wheels of the picker behind listener and
 * rewrite each routine's selected schedule time.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R
import com.calvotro.myweek.ScheduleTimePickerHolder

class WheelDurationPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet) : PickerBase<String>(context, attrs) {
    var listener: ScheduleTimePickerHolder? = null
    /**
     * Empty until reload() assigns the options; createItems and getDefaultItem both read from it.
     */
    var durations = ArrayList<Int>()

    override fun createItems(isDebug: Boolean): List<String> {
        val list = ArrayList<String>()
        for (duration in durations) {
            // Each label is the minute number followed directly by the picker_minutes string.
            list.add("$duration${resources.getString(R.string.picker_minutes)}")
        }
        return list
    }

    override fun itemToString(item: Any?): String {
        return item.toString()
    }

    override fun reload() {
        durations = createDurationOptions()
    }

    /**
     * After reload, index 3 holds 45.
     */
    override fun getDefaultItem(): String = "${durations[3]} ${resources.getString(R.string.picker_minutes)}"
    override fun setCyclic(isCyclic: Boolean) {
        super.setCyclic(false)
    }

    override fun onItemSelected(position: Int, item: String) {
        val text = item as String
        listener?.let {
            // The selected minute count is not used directly; applyToRoutines reads the duration
            // from this wheel's current position instead.
            createDurationOptions()[position].let { minutes ->
                ScheduleTimePicker.applyToRoutines(it.picker)
            }
        }
    }

    companion object {
        fun createDurationOptions(): ArrayList<Int> {
            val minuteOptions = ArrayList<Int>()
            // 91 values: 30, 35, ..., 480.
            for (m in 30..480 step 5) {
                minuteOptions.add(m)
            }
            return minuteOptions
        }
    }
}

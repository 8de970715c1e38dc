/*
 * Wheel of minute durations from 0 to 55 in steps of 5, with 0 shown as the no-duration label. A
 * selection maps its position back through createMinuteOptions and stores that minute count and
 * the item text on the picker behind listener. It then reports hours, minutes and the formatted
 * text to that picker's callback.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.DurationPickerListener
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R
import java.util.Date

class WheelDurationMinutePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet) : PickerBase<String>(context, attrs) {
    var listener: DurationPickerListener? = null

    override fun createItems(isDebug: Boolean): List<String> {
        val list = ArrayList<String>()
        // Items follow the order of createMinuteOptions, which is what lets onItemSelected map a
        // position back to its minutes.
        for (m in createMinuteOptions()) {
            list.add(
                if (m == 0) resources.getString(R.string.picker_no_duration)
                else AppContextProvider.getContext().getString(R.string.picker_duration_minute, m)
            )
        }
        return list
    }

    override fun itemToString(item: Any?): String {
        return item.toString()
    }

    override fun reload() {}

    /**
     * The default item is the same label used for 0 minutes at position 0.
     */
    override fun getDefaultItem(): String = resources.getString(R.string.picker_no_duration)

    override fun setCyclic(isCyclic: Boolean) {
        // The argument is ignored, so the wheel never wraps from 55 back to no duration.
        super.setCyclic(false)
    }

    override fun onItemSelected(position: Int, item: String) {
        val selectedMinute = item as String
        if (listener != null) {
            // Position 3 gives 15 and position 0 gives 0. The hour count already on the picker is
            // reported unchanged.
            val minute = createMinuteOptions()[position]
            listener!!.picker.minutes = minute
            listener!!.picker.displayText = selectedMinute
            listener!!.picker.callback!!.onDurationChanged(
                listener!!.picker.hours
                , listener!!.picker.minutes
                , listener!!.picker.formatDurationText()
            )
        }
    }

    override fun indexOfDate(date: Date): Int {
        return 0
    }

    companion object {
        /**
         * Twelve values: 0, 5, ..., 55.
         */
        fun createMinuteOptions(): ArrayList<Int> {
            val options = ArrayList<Int>()
            for (m in 0..55 step 5) {
                options.add(m)
            }
            return options
        }
    }
}

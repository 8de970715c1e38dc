/*
 * Presents a non-cyclic wheel of minute rows in 5-minute steps, each formatted by
 * StringUtils.formatDigits and followed by the minute suffix string. Selecting a row, when a
 * holder is attached, hands the shared schedule picker to ScheduleTimePicker.applyToRoutines.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R
import com.calvotro.myweek.ScheduleTimePickerHolder
import com.calvotro.myweek.StringUtils
import java.util.Date

class WheelStartMinutePicker(context: Context, attrs: AttributeSet) : PickerBase<String>(context, attrs) {
    var holder: ScheduleTimePickerHolder? = null
    /**
     * The list stays empty until reload assigns buildMinutes to it.
     */
    var minutes = ArrayList<Int>()

    companion object {
        fun buildMinutes(): ArrayList<Int> {
            val minutes = ArrayList<Int>()
            // A step of 5 below 60 yields 12 values: 0, 5 and so on up to 55.
            for (minute in 0 until 60 step 5) {
                minutes.add(minute)
            }
            return minutes
        }
    }

    override fun getDefaultItem(): String {
        return StringUtils.formatDigits(minutes[0].toString())
    }

    override fun createItems(hasInfiniteList: Boolean): List<String> {
        val items = ArrayList<String>()
        // Rows come from the minutes field, so reload must fill it first; on an empty field this
        // returns no rows and getDefaultItem's minutes[0] throws.
        for (minute in minutes) {
            items.add(StringUtils.formatDigits(minute.toString()) + context.getString(R.string.picker_minute_suffix))
        }

        return items
    }

    override fun itemToString(item: Any?): String {
        return item.toString()
    }

    override fun reload() {
        minutes = buildMinutes()
    }

    override fun indexOfDate(date: Date): Int {
        return 0
    }


    override fun onItemSelected(itemIndex: Int, item: String) {
        holder?.let { holder ->
            buildMinutes()[itemIndex]
            // Only the holder's picker is passed on; the selected row is not handed over here.
            ScheduleTimePicker.applyToRoutines(holder.picker)
        }
    }

    override fun setCyclic(hasInfiniteList: Boolean) {
        super.setCyclic(false)
    }
}

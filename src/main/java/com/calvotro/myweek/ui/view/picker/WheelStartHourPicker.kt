/*
 * Presents a non-cyclic wheel of 24 hour rows, 0 through 23, each formatted by
 * StringUtils.formatDigits and followed by the hour suffix string. Selecting a row, when a holder
 * is attached, hands the shared schedule picker to ScheduleTimePicker.applyToRoutines.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R
import com.calvotro.myweek.ScheduleTimePickerHolder
import com.calvotro.myweek.StringUtils
import java.util.Date

class WheelStartHourPicker(context: Context, attrs: AttributeSet) : PickerBase<String>(context, attrs) {
    var holder: ScheduleTimePickerHolder? = null
    /**
     * The list is empty until reload fills it, and getDefaultItem reads hours[0], so reload must
     * run before the default item is requested.
     */
    var hours = ArrayList<Int>()

    companion object {
        fun buildHours(): ArrayList<Int> {
            val hours = ArrayList<Int>()
            // 0 until 24 yields 24 values, 0 through 23.
            for (hour in 0 until 24 step 1) {
                hours.add(hour)
            }
            return hours
        }
    }

    override fun getDefaultItem(): String {
        return StringUtils.formatDigits(hours[0].toString())
    }

    override fun createItems(hasInfiniteList: Boolean): List<String> {
        val items = ArrayList<String>()
        // Labels come from buildHours directly rather than from the hours field, so the list is
        // complete even before reload.
        for (hour in buildHours()) {
            items.add(StringUtils.formatDigits(hour.toString()) + context.getString(R.string.picker_hour_suffix))
        }

        return items
    }

    override fun itemToString(item: Any?): String {
        return item.toString()
    }

    override fun reload() {
        hours = buildHours()
    }

    override fun indexOfDate(date: Date): Int {
        return 0
    }


    override fun onItemSelected(itemIndex: Int, item: String) {
        holder?.let { holder ->
            buildHours()[itemIndex]
            // Only the holder's picker is passed on; the selected row is not handed over here.
            ScheduleTimePicker.applyToRoutines(holder.picker)
        }
    }

    override fun setCyclic(hasInfiniteList: Boolean) {
        super.setCyclic(false)
    }
}

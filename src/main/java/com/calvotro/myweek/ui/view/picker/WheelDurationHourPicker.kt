/*
 * Wheel of nine duration-hour items: a no-duration label at position 0 and labels for 1 to 8 hours
 * at positions 1 to 8. A selection stores the position as the hour count on the picker reached
 * through listener. It then reports hours, minutes and the formatted text to that picker's
 * callback.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.DurationPickerListener
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R
import java.util.Date

class WheelDurationHourPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet) : PickerBase<String>(context, attrs) {
    var listener: DurationPickerListener? = null

    override fun createItems(isDebug: Boolean): List<String> {
        val list = ArrayList<String>()
        list.add(AppContextProvider.getContext().getString(R.string.picker_no_duration))
        for (h in 1..8) {
            list.add(AppContextProvider.getContext().getString(R.string.picker_duration_hour, h))
        }
        return list
    }

    override fun itemToString(item: Any?): String {
        return item.toString()
    }

    override fun reload() {}

    override fun getDefaultItem(): String = resources.getString(R.string.picker_no_duration)

    override fun setCyclic(isCyclic: Boolean) {
        // The argument is ignored, so this wheel never wraps around.
        super.setCyclic(false)
    }

    override fun onItemSelected(position: Int, item: String) {
        val selectedHour = item as String
        if (listener != null) {
            // The position doubles as the hour count: position 3 stores 3, and position 0 stores 0
            // for no duration. Nothing happens while listener is null.
            listener!!.picker.hours = position
            listener!!.picker.callback!!.onDurationChanged(
                listener!!.picker.hours
                , listener!!.picker.minutes
                , listener!!.picker.formatDurationText()
            )
        }
    }

    /**
     * Any date maps to position 0, the no-duration item.
     */
    override fun indexOfDate(date: Date): Int {
        return 0
    }
}

// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelHourPicker (SingleDateAndTimePicker
// library, not served here): a 24-hour wheel "00".."23" that reports the picked hour.
package com.github.florent37.singledateandtimepicker.widget

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.PickerBase
import java.util.Calendar
import java.util.Date

class WheelHourPicker(context: Context, attrs: AttributeSet?) : PickerBase<String>(context, attrs) {
    var onHourChangedListener: OnHourChangedListener? = null

    interface OnHourChangedListener {
        fun onHourChanged(picker: WheelHourPicker, hour: Int)
    }

    init {
        setCyclic(true)
    }

    override fun getDefaultItem(): String = "%02d".format(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
    override fun createItems(hasInfiniteList: Boolean): List<String> = (0..23).map { "%02d".format(it) }
    override fun itemToString(item: Any?): String = item.toString()
    override fun reload() {}

    fun convertItemToHour(item: Any?): Int = item.toString().toInt()

    override fun indexOfDate(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    override fun onItemSelected(index: Int, item: String) {
        onHourChangedListener?.onHourChanged(this, convertItemToHour(item))
    }
}

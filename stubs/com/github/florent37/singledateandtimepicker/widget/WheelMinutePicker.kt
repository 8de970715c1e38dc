// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker (SingleDateAndTimePicker
// library, not served here): a minute wheel "00".."55" in steps of stepMinutes that reports the picked minute.
package com.github.florent37.singledateandtimepicker.widget

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.PickerBase
import java.util.Calendar
import java.util.Date

class WheelMinutePicker(context: Context, attrs: AttributeSet?) : PickerBase<String>(context, attrs) {
    var stepMinutes = 5
    var onMinuteChangedListener: OnMinuteChangedListener? = null

    interface OnMinuteChangedListener {
        fun onMinuteChanged(picker: WheelMinutePicker, minutes: Int)
    }

    init {
        setCyclic(true)
    }

    override fun getDefaultItem(): String = "%02d".format(Calendar.getInstance().get(Calendar.MINUTE) / stepMinutes * stepMinutes)
    override fun createItems(hasInfiniteList: Boolean): List<String> = (0 until 60 step stepMinutes).map { "%02d".format(it) }
    override fun itemToString(item: Any?): String = item.toString()
    override fun reload() {}

    override fun indexOfDate(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar.get(Calendar.MINUTE) / stepMinutes
    }

    override fun onItemSelected(index: Int, item: String) {
        onMinuteChangedListener?.onMinuteChanged(this, item.toInt())
    }
}

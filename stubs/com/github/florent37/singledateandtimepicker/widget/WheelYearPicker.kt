// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelYearPicker (SingleDateAndTimePicker
// library, not served here): a year wheel over minYear..maxYear that reports the picked year.
package com.github.florent37.singledateandtimepicker.widget

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.PickerBase
import java.util.Calendar
import java.util.Date

class WheelYearPicker(context: Context, attrs: AttributeSet?) : PickerBase<String>(context, attrs) {
    var minYear = Calendar.getInstance().get(Calendar.YEAR) - 150
    var maxYear = Calendar.getInstance().get(Calendar.YEAR) + 100
    var onYearSelectedListener: OnYearSelectedListener? = null

    interface OnYearSelectedListener {
        fun onYearSelected(picker: WheelYearPicker, position: Int, year: Int)
    }

    override fun getDefaultItem(): String = Calendar.getInstance().get(Calendar.YEAR).toString()
    override fun createItems(hasInfiniteList: Boolean): List<String> = (minYear..maxYear).map { it.toString() }
    override fun itemToString(item: Any?): String = item.toString()
    override fun reload() {}

    override fun indexOfDate(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar.get(Calendar.YEAR) - minYear
    }

    override fun onItemSelected(index: Int, item: String) {
        onYearSelectedListener?.onYearSelected(this, index, index + minYear)
    }
}

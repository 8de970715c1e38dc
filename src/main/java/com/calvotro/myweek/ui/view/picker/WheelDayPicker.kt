package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.WheelDayTextAdapter
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * Day wheel of DateAndTimePicker: every day of selectedYear, shown through WheelDayTextAdapter
 * ("Today" or the day_format pattern). The year itself comes from the year wheel.
 */
class WheelDayPicker(context: Context, attrs: AttributeSet?) : PickerBase<LocalDate>(context, attrs) {
    var selectedYear = LocalDate.now().year
    var days: List<LocalDate> = emptyList()
    var changeListener: OnDaySelectedListener? = null

    interface OnDaySelectedListener {
        fun onDaySelected(picker: WheelDayPicker, date: LocalDate)
    }

    init {
        adapter = WheelDayTextAdapter(this)
    }

    /**
     * Today's month and day in selectedYear; 29 February in a year that is not a leap year becomes
     * 28 February.
     */
    override fun getDefaultItem(): LocalDate = LocalDate.now().withYear(selectedYear)

    override fun createItems(hasInfiniteList: Boolean): List<LocalDate> = days

    override fun itemToString(item: Any?): String = item.toString()

    override fun reload() {
        val first = LocalDate.of(selectedYear, 1, 1)
        // lengthOfYear gives 365 or 366, so a leap year includes 29 February.
        days = (0 until first.lengthOfYear()).map { first.plusDays(it.toLong()) }
    }

    override fun indexOfDate(date: Date): Int =
        days.indexOf(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate())

    /** Rebuilds the days for selectedYear. */
    fun refreshDays() = reloadItems()

    fun selectDate(date: LocalDate) {
        // Days are rebuilt only when the year changes or they were never built.
        if (date.year != selectedYear || days.isEmpty()) {
            selectedYear = date.year
            refreshDays()
        }
        selectIndex(days.indexOf(date))
    }

    override fun onItemSelected(index: Int, item: LocalDate) {
        changeListener?.onDaySelected(this, item)
    }
}

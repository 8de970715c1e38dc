/*
 * Offers a fixed, non-cyclic wheel of five repeat choices and turns the chosen row into a repeat
 * type code on the shared repeat picker reached through holder. Selecting a row maps it to a type
 * and adjusts that picker's number wheel when moving into or out of no repeat. It then stores the
 * type and reports count, type and formatted text to the picker's callback. selectValue performs
 * the inverse mapping, from type code back to row.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R
import com.calvotro.myweek.RepeatPickerHolder
import java.util.Date

class WheelRepeatTypePicker(context: Context, attrs: AttributeSet) : PickerBase<String>(context, attrs) {
    var holder: RepeatPickerHolder? = null

    override fun getDefaultItem(): String {
        return context.resources.getString(R.string.picker_no_repeat)
    }

    override fun createItems(hasInfiniteList: Boolean): List<String> {
        val repeatList = ArrayList<String>();
        repeatList.add(AppContextProvider.appContext().getString(R.string.picker_no_repeat))
        repeatList.add(AppContextProvider.appContext().getString(R.string.picker_week_repeat))
        repeatList.add(AppContextProvider.appContext().getString(R.string.picker_month_repeat))
        repeatList.add(AppContextProvider.appContext().getString(R.string.picker_year_repeat))
        repeatList.add(AppContextProvider.appContext().getString(R.string.picker_day_repeat))
        return repeatList;
    }

    override fun itemToString(item: Any?): String {
        return item.toString()
    }

    override fun reload() {

    }

    override fun indexOfDate(date: Date): Int {
        // The rows do not depend on dates, so every date resolves to the first row.
        return 0
    }


    override fun onItemSelected(index: Int, item: String) {
        holder?.let { holder ->

            val typeValues = listOf(0, 3, 1, 2, 4)
            // Rows are none, week, month, year and day, so row 1 gives type 3, row 2 gives 1, row
            // 3 gives 2 and row 4 gives 4; this table must match the one in selectValue.
            val typeIndex = typeValues[index]
            holder.picker.let { picker ->
                // No repeat: reset the number picker to 0
                if (typeIndex == 0) {
                    picker.numPicker.selectValue(0)
                    picker.numIndex = 0
                }

                // Update number picker initial value to 1
                else if (picker.typeIndex == 0) {
                    picker.numPicker.selectValue(1)
                    picker.numIndex = 1
                }

                // picker.typeIndex holds the previous type until this assignment, which is how the
                // branch above detects leaving no repeat.
                picker.typeIndex = typeIndex
                // The callback must be set before any selection reaches this point, because the
                // non-null assertion throws otherwise.
                picker.callback!!.onRepeatChanged(picker.numIndex, picker.typeIndex, picker.formatRepeatText())
            }
        }
    }

    override fun setCyclic(hasInfiniteList: Boolean) {
        // Cycling is always disabled whatever the argument, so the last row does not wrap to the
        // first.
        super.setCyclic(false)
    }

    fun selectValue(type: Int) {
        val typeValues = listOf(0, 3, 1, 2, 4)
        var selectedIndex = 0
        // For type 2 the loop settles on index 3 (year); an unknown type leaves index 0, the
        // no-repeat row.
        for ((index, v) in typeValues.withIndex()) {
            if (v == type) {
                selectedIndex = index
            }
        }
        selectIndex(selectedIndex)
    }
}

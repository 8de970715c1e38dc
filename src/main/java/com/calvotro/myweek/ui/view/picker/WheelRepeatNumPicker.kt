/*
 * Wheel of 1000 repeat-count items: the no-repeat label, the every-other label, and a counted
 * label for each of 2 to 999. A selection updates numIndex, and where needed typeIndex and the
 * type wheel, on the RepeatPicker behind listener. It then reports both indices and
 * formatRepeatText to that picker's callback.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R
import com.calvotro.myweek.RepeatPickerHolder
import java.util.Date

class WheelRepeatNumPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet) : PickerBase<String>(context, attrs) {
    var listener: RepeatPickerHolder? = null

    override fun createItems(isDebug: Boolean): List<String> {
        val list = ArrayList<String>()
        list.add(AppContextProvider.getContext().getString(com.calvotro.myweek.R.string.picker_no_repeat))
        list.add(AppContextProvider.getContext().getString(R.string.picker_every_other))
        // num + 2 runs from 2 to 999, so from index 2 on, each item's index equals the count it
        // labels.
        for (num in 0..997) {
            list.add(AppContextProvider.getContext().getString(R.string.picker_every_others, num + 2))
        }
        return list
    }

    override fun itemToString(item: Any?): String {
        return item.toString()
    }

    override fun reload() {}

    override fun getDefaultItem(): String = context.getString(com.calvotro.myweek.R.string.picker_no_repeat)

    override fun setCyclic(isCyclic: Boolean) {
        // The argument is ignored, so the count wheel never wraps from 999 back to no repeat.
        super.setCyclic(false)
    }

    override fun onItemSelected(position: Int, item: String) {
        val selectedNum = item as String
        if (listener != null) {
            // Choosing no repeat also resets the type wheel and typeIndex to 0, so
            // formatRepeatText returns the bare no-repeat label.
            if (position == 0) {
                listener!!.picker.typePicker.selectValue(0)
                listener!!.picker.typeIndex = 0
            }
            // This checks the previous count before it is overwritten, so leaving no repeat
            // switches the type to week (3); choosing position 0 again keeps no repeat.
            else if (listener!!.picker.numIndex == 0) {
                listener!!.picker.typePicker.selectValue(3)
                listener!!.picker.typeIndex = 3
            }
            listener!!.picker.numIndex = position
            listener!!.picker.callback!!.onRepeatChanged(
                listener!!.picker.numIndex
                , listener!!.picker.typeIndex
                , listener!!.picker.formatRepeatText()
            )
        }
    }

    /**
     * Numbers 0..999 map to the same index, so 5 selects index 5; any other number selects index
     * 0, no repeat.
     */
    fun selectValue(num: Int) {
        val numList = 0..999
        var index = 0
        for ((idx, n) in numList.withIndex()) {
            if (n == num) {
                index = idx
            }
        }
        selectIndex(index)
    }

    /**
     * Any date maps to index 0, no repeat.
     */
    override fun indexOfDate(date: Date): Int {
        return 0
    }
}

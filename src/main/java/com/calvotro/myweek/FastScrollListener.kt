package com.calvotro.myweek

import androidx.recyclerview.widget.GridLayoutManager
import com.calvotro.myweek.ui.activity.CityTimeZoneActivity
import com.reddit.indicatorfastscroll.FastScrollItemIndicator
import com.reddit.indicatorfastscroll.FastScrollerView

/** A letter picked on the city picker's fast scroller brings that letter's first city to the top. */
class FastScrollListener(val activity: CityTimeZoneActivity) : FastScrollerView.ItemIndicatorSelectedCallback {
    /**
     * An offset of 0 puts the letter's first city at the very top; a plain scrollToPosition would
     * stop once it is just visible.
     */
    override fun onItemIndicatorSelected(indicator: FastScrollItemIndicator, indicatorCenterY: Int, itemPosition: Int) {
        (activity.binding.rvTimezone.layoutManager as GridLayoutManager).scrollToPositionWithOffset(itemPosition, 0)
    }
}

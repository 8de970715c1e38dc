package com.calvotro.myweek

import androidx.recyclerview.widget.GridLayoutManager
import com.calvotro.myweek.ui.activity.CityTimeZoneActivity

/** Span sizes of the city picker's 6-column grid, by kind: 1 gives every city a third of a row. */
class GridSpanLookup(val activity: CityTimeZoneActivity, val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Every position takes 2 of the 6 columns, three cities a row, for any kind.
     */
    override fun getSpanSize(position: Int): Int = 2
}

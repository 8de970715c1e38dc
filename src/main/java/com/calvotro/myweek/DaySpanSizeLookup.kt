package com.calvotro.myweek

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Spans of the month grid (kind 0): a month header (view type 1) takes the whole row of 7, a day one column. */
class DaySpanSizeLookup(@JvmField val recyclerView: RecyclerView, @JvmField val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    /**
     * A missing adapter or any other view type gives 1; the 7 must equal the grid's span count.
     */
    override fun getSpanSize(position: Int): Int =
        if (recyclerView.adapter?.getItemViewType(position) == 1) 7 else 1
}

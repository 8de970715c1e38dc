package com.calvotro.myweek

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.ui.view.calendar.CalendarView

/**
 * Kind 0: when the month grid is scrolled near its last (or first) built cells, more months are
 * built after (or before) them.
 */
class CalendarScrollListener(@JvmField val view: CalendarView, @JvmField val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as GridLayoutManager
        // Loads more within 7 cells of either end. The sign of dy picks the direction; a dy of 0
        // loads nothing.
        if (dy > 0 && manager.findLastVisibleItemPosition() >= view.adapter.itemCount - 7) {
            // Posted because RecyclerView forbids adapter changes inside a scroll callback.
            recyclerView.post(CalendarMonthLoader(view, 0))
        } else if (dy < 0 && manager.findFirstVisibleItemPosition() <= 7) {
            recyclerView.post(CalendarMonthLoader(view, 1))
        }
    }
}

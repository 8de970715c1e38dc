package com.calvotro.myweek

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.Reminder

/** What the repeat list has loaded: how many times it shows. */
class RepeatState {
    @JvmField
    var loaded = 0
}

/**
 * Scrolling the repeat list of [reminder] to its last row appends its next 15 times
 * ([state] keeps the count already loaded, so each end loads once).
 */
class RepeatChangeListener(
    val layoutManager: LinearLayoutManager,
    val state: RepeatState,
    val holder: RecyclerView.ViewHolder,
    val repeatAdapter: RepeatTimeAdapter,
    val reminder: Reminder
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = repeatAdapter.itemCount
        // Comparing count with state.loaded stops further scroll events at the same end from
        // loading again. Only a new end, reached after items were appended, loads more.
        if (count > 0 && count != state.loaded && layoutManager.findLastVisibleItemPosition() == count - 1) {
            state.loaded = count
            // The list continues from the last time it already shows.
            repeatAdapter.addItems(reminder.getRepeatTimeList(15, repeatAdapter.items[count - 1]))
        }
    }
}

package com.calvotro.myweek

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

object RecyclerExtensions {
    /**
     * Tells [adapter] how [old] became [new]: rows are the same item when [sameItem] says so (their
     * contents are compared with equals).
     */
    @JvmStatic
    fun applyUpdates(adapter: RecyclerView.Adapter<*>, old: List<*>, new: List<*>, sameItem: (Any?, Any?) -> Boolean) {
        // calculateDiff runs synchronously on the calling thread. old and new must not change
        // until it returns.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = sameItem(old[oldPosition], new[newPosition])
            // Rows that are the same item but are not equal are dispatched as changes, so they are
            // bound again.
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] == new[newPosition]
        }).dispatchUpdatesTo(adapter)
    }
}

package com.calvotro.myweek

/** Told of a list's row that is no item: code 2 is the empty list's row (ReminderListAdapter). */
interface ItemActionListener {
    /**
     * code says which kind of row was clicked; item is nullable.
     */
    fun onItemClicked(code: Int, item: Any?)
}

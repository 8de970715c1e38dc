package com.calvotro.myweek

/** A task posted for later on a page; kind 14: the week page checks where it is scrolled to. */
class DelayedTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        // Kinds other than 14 do nothing.
        when (kind) {
            // The target must be a CalendarFragment, or this throws ClassCastException.
            14 -> (target as CalendarFragment).updateScrollState()
        }
    }
}

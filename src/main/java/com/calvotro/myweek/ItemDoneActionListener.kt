package com.calvotro.myweek

/** Told by a ListItemView when its input's keyboard action (done) is pressed. */
interface ItemDoneActionListener {
    /**
     * Carries no text; the listener reads what it needs from its own screen.
     */
    fun confirm()
}

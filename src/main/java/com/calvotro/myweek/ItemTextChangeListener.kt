package com.calvotro.myweek

/** Told by a ListItemView when the text of its input changes. */
interface ItemTextChangeListener {
    /**
     * Says only that the text changed; the text itself isn't passed.
     */
    fun markChanged()
}

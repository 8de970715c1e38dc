package com.calvotro.myweek

/** How an in-view presentation wants its slot laid out; given to the slot's filter. */
class PresentationLayoutOptions {
    /**
     * Both options default to false, so the slot's filter sees them off unless they are set.
     */
    var skipLongContent: Boolean = false
    var includeBottomInset: Boolean = false
}

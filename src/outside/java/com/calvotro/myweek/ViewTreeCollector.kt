package com.calvotro.myweek

import android.view.View
import android.view.ViewGroup

/**
 * Yields the given view first and then, for a view group, all of its descendants.
 */
fun ViewTreeCollector(rootView: View): Sequence<View> = sequence {
    // The root is yielded before any descendant, even when it is not a ViewGroup.
    yield(rootView)
    if (rootView is ViewGroup) {
        yieldAll(SequenceIterator(ArrayIterator(rootView)))
    }
}

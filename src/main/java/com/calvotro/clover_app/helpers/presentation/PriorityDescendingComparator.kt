/*
 * Orders presentation items by descending priority by passing the second argument's priority
 * first; any non-item argument makes the cast throw.
 */
package com.calvotro.clover_app.helpers.presentation

import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel

class PriorityDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val p1 = (o2 as CSPresentationItemModel).priority
        val p2 = (o1 as CSPresentationItemModel).priority
        return compareValues(p1, p2)
    }
}

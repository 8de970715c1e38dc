package com.calvotro.clover_app.helpers.presentation

import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel

/**
 * Sorts presentation items highest priority first by swapping the arguments given to
 * compareValues; each element must be a CSPresentationItemModel.
 */
class PriorityDescendingComparatorAlt<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val p1 = (o2 as CSPresentationItemModel).priority
        val p2 = (o1 as CSPresentationItemModel).priority
        return compareValues(p1, p2)
    }
}

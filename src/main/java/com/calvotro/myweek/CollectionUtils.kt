package com.calvotro.myweek

/** List helpers (kotlin.collections' toList/first under the names the callers use). */
object CollectionUtils {
    /** An independent copy of the items, as a read-only list. */
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    /** The first item; an empty list throws NoSuchElementException. */
    @JvmStatic
    fun <T> first(items: List<T>): T = items.first()
}

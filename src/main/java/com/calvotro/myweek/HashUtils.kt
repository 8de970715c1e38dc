package com.calvotro.myweek

/**
 * For example mix(1, 31, "a") = (1 + 97) * 31 = 3038. A null value counts as 0, and overflow
 * wraps.
 */
object HashUtils {
    /** Data-class style hash step: (hash + value.hashCode()) * factor. */
    @JvmStatic
    fun mix(hash: Int, factor: Int, value: Any?): Int = (hash + (value?.hashCode() ?: 0)) * factor
}

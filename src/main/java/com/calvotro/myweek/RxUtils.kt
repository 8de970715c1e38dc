package com.calvotro.myweek

/**
 * For example, concat("a", 1, null) gives "a1null".
 */
object RxUtils {
    /** The parts' strings joined with nothing between (null parts read "null"). */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}

package com.calvotro.myweek

import java.math.BigInteger

/**
 * Example: 0xABC with 3 digits is shifted by 116 bits. More than 32 digits shifts right.
 */
object BigIntegerUtils {
    /** A hex number of [digits] digits moved up to fill 32 hex digits (128 bits), as a longer id would. */
    @JvmStatic
    fun padToLength(value: BigInteger, digits: Int): BigInteger = value.shiftLeft(4 * (32 - digits))
}

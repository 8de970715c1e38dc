package com.calvotro.myweek

/**
 * formatDigits never shortens its input: "123" stays "123".
 */
object StringUtils {
    /** Two digits at least: "5" becomes "05". */
    @JvmStatic
    fun formatDigits(number: String): String = number.padStart(2, '0')

    /**
     * contains compares case-sensitively.
     */
    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence): Boolean = text.contains(other)

    /**
     * Null counts as empty. isBlank below also counts text made only of whitespace.
     */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}

package com.calvotro.myweek

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Date texts of the reminder form, in the date and time picker's own pattern. */
object DateTextUtils {
    /**
     * H:mm gives "9:05", not "09:05"; day and month names follow the default locale.
     */
    @JvmStatic
    fun formatDateTime(dateTime: LocalDateTime): String =
        dateTime.format(DateTimeFormatter.ofPattern("EEE d MMM H:mm"))
}

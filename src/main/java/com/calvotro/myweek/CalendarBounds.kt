package com.calvotro.myweek

import java.time.LocalDate

/** How far the month calendar may scroll; a null end means no limit on that side. */
data class CalendarBounds(@JvmField val start: LocalDate?, @JvmField val end: LocalDate?)

package com.calvotro.myweek

import java.time.LocalDate

/** The span of months the month calendar has built, from start to end. */
data class DateRange(@JvmField val start: LocalDate, @JvmField val end: LocalDate)

package com.calvotro.myweek.data.entity

import java.time.LocalDate

/** One reminder occurrence shown in a month-calendar day cell: its date, title and time text. */
data class EventItem(val date: LocalDate, val title: String, val time: String)

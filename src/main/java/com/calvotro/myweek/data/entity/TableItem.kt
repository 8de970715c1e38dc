package com.calvotro.myweek.data.entity

import java.time.LocalDate

/** One block of the weekly timetable: a routine's time slot or a reminder on [date]. */
data class TableItem(
    var colorID: Int = 0,
    var beginAtHour: Int = 0,
    var beginAtMinute: Int = 0,
    var endAtHour: Int = 0,
    var endAtMinute: Int = 0,
    var date: LocalDate = LocalDate.now(),
    var note: String? = null,
    var routineID: String? = null,
    var reminderID: String? = null,
    var title: String = ""
)

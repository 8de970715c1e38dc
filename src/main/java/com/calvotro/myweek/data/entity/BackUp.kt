package com.calvotro.myweek.data.entity

import com.google.gson.annotations.Expose

/** What a backup file holds (as JSON of the @Expose fields): every week table with its routines, and every reminder. */
data class BackUp(
    @Expose var weekTables: List<WeekTable>? = null,
    @Expose var reminders: List<Reminder>? = null
)

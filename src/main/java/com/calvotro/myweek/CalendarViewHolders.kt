package com.calvotro.myweek

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A day cell of the month grid. */
class DateViewHolder(@JvmField val cellView: DayCellView) : RecyclerView.ViewHolder(cellView)

/** A month header (calendar_item_month): month, year and the month's event count. */
class MonthViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once per holder. If calendar_item_month lacks one of these ids, creation throws
     * NullPointerException.
     */
    val monthText: TextView = view.findViewById(R.id.monthText)
    val yearText: TextView = view.findViewById(R.id.yearText)
    val eventCountText: TextView = view.findViewById(R.id.eventCountText)
}

/** An empty cell. */
class SpacerViewHolder(view: View) : RecyclerView.ViewHolder(view)

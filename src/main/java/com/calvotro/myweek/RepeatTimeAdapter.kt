package com.calvotro.myweek

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.Reminder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The next times of a repeating [reminder] (the detail page's repeat list), one a row. */
class RepeatTimeAdapter(@JvmField val reminder: Reminder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<LocalDateTime>()

    /**
     * This replaces the list and redraws every row. addItems is the call for appending.
     */
    fun setItems(times: List<LocalDateTime>) {
        items.clear()
        items.addAll(times)
        notifyDataSetChanged()
    }

    /** Appends the next [times] (RepeatChangeListener, at the end of the list). */
    fun addItems(times: List<LocalDateTime>) {
        // The start is taken before adding, so the inserted range begins at the old end. With 15
        // rows shown and 15 added, rows 15 to 29 are inserted.
        val start = items.size
        items.addAll(times)
        notifyItemRangeInserted(start, times.size)
    }

    override fun getItemCount() = items.size

    /**
     * The root of item_repeat_time must be a TextView, because the bind casts itemView to one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(CommonViewUtils.inflate(parent, R.layout.item_repeat_time, parent, false)) {}

    /**
     * EEE gives the short day name in the device's default locale.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].format(DateTimeFormatter.ofPattern("yyyy/MM/dd EEE HH:mm"))
    }
}

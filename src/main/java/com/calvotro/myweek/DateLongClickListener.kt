package com.calvotro.myweek

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A long press on a day cell does what a tap does. */
class DateLongClickListener(@JvmField val holder: DateViewHolder, @JvmField val adapter: CalendarAdapter) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val position = holder.adapterPosition
        // NO_POSITION occurs while the holder is being removed or laid out; the press is consumed
        // anyway.
        if (position != RecyclerView.NO_POSITION) {
            adapter.onDateClick.invoke((adapter.items[position] as DayItem).date, true)
        }
        // Returning true consumes the press, so no tap follows it.
        return true
    }
}

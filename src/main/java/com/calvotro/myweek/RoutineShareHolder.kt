package com.calvotro.myweek

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** One page of the routine detail (item_routine_detail); [view] is the part that is shared. */
class RoutineShareHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Only contentLayout is shared here, unlike the reminder page, which shares its whole row.
     */
    val view: View = itemView.findViewById(R.id.contentLayout)
    val nameText: TextView = itemView.findViewById(R.id.textName)
    val timeText: TextView = itemView.findViewById(R.id.textTime)
    val noteText: TextView = itemView.findViewById(R.id.textNote)
    val buttonShare: ImageButton = itemView.findViewById(R.id.buttonShare)
    val buttonDelete: ImageButton = itemView.findViewById(R.id.buttonDelete)
}

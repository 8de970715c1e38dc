package com.calvotro.myweek

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** One page of the reminder detail (item_reminder_detail); [view] is the part that is shared. */
class ReminderShareHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The whole row is shared here. RoutineShareHolder shares only its content layout.
     */
    val view: View = itemView
    /**
     * Every id must exist in item_reminder_detail. A missing one returns null, and these non-null
     * fields then fail when the holder is built.
     */
    val titleText: TextView = itemView.findViewById(R.id.textTitle)
    val timeText: TextView = itemView.findViewById(R.id.textTime)
    val endText: TextView = itemView.findViewById(R.id.textEnd)
    val noteText: TextView = itemView.findViewById(R.id.textNote)
    val repeatText: TextView = itemView.findViewById(R.id.textRepeat)
    /**
     * This is the heading of the repeat list (textRepeatTitle), not the reminder's title, which is
     * titleText.
     */
    val titleView: TextView = itemView.findViewById(R.id.textRepeatTitle)
    val topLayout: View = itemView.findViewById(R.id.topLayout)
    val infoLayout: View = itemView.findViewById(R.id.infoLayout)
    val noteLayout: View = itemView.findViewById(R.id.noteLayout)
    val repeatLayout: View = itemView.findViewById(R.id.repeatLayout)
    val repeatListLayout: View = itemView.findViewById(R.id.repeatListLayout)
    val repeatRecyclerView: RecyclerView = itemView.findViewById(R.id.rvRepeat)
    val buttonShare: ImageButton = itemView.findViewById(R.id.buttonShare)
    val buttonDelete: ImageButton = itemView.findViewById(R.id.buttonDelete)
}

package com.calvotro.myweek

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.ui.activity.AddRoutineActivity

/**
 * The time-slot rows of the routine form, then one "add a time" row. Tapping a slot opens the
 * picker on it (activity.selectTimeSlot); a long press removes it; the last row adds a slot and
 * opens the picker on it.
 */
class ScheduleTimeAdapter(
    val activity: AddRoutineActivity,
    val presenter: BasePresenter,
    val items: ArrayList<ScheduleTime>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The row whose slot the picker edits; -1 when none. */
    var selectedIndex = -1
    /** While set, a redraw does not show the selection. */
    var ignoreSelection = false

    fun refresh() = notifyDataSetChanged()

    fun refreshItem(position: Int) {
        // The bounds include items.size, the add row.
        if (position in 0..items.size) notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp(44))
        text.gravity = Gravity.CENTER_VERTICAL
        text.setPadding(ViewUtils.dp(12), 0, ViewUtils.dp(12), 0)
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        // The extra last row adds a slot instead of showing one.
        if (position == items.size) {
            text.text = activity.getString(R.string.add_routine_add_time)
            text.isSelected = false
            text.setOnClickListener {
                // A new slot starts on Monday from 8 to 9.
                val slot = ScheduleTime()
                slot.dayOfWeek = ScheduleTime.MONDAY
                slot.beginAtHour = 8
                slot.endAtHour = 9
                items.add(slot)
                activity.hasUnsavedChanges = true
                // The list is refreshed before the picker and highlight move, so the new row
                // exists when they go to it.
                refresh()
                activity.selectTimeSlot(items.size - 1)
                selectedIndex = items.size - 1
                refreshItem(selectedIndex)
            }
            // The long-press handler is cleared because a recycled holder may still carry a slot
            // row's remove handler.
            text.setOnLongClickListener(null)
            return
        }
        val slot = items[position]
        text.text = slotText(slot)
        text.isSelected = !ignoreSelection && position == selectedIndex
        // Unselected rows get 0 explicitly, since a reused holder may still show an old highlight.
        text.setBackgroundColor(if (text.isSelected) ColorDotResolver.getColor(activity, R.color.list_item_highlight) else 0)
        text.setOnClickListener {
            // The position is read at tap time, not taken from the bind, so it stays right after
            // rows are added or removed.
            val index = holder.adapterPosition
            activity.selectTimeSlot(index)
            selectedIndex = index
            refreshItem(index)
        }
        text.setOnLongClickListener {
            // The picker's selection is reset first, since removing a slot shifts every slot after
            // it.
            activity.resetTimeSelection()
            items.removeAt(holder.adapterPosition)
            activity.hasUnsavedChanges = true
            // A full refresh is used because the add row and every later row move.
            refresh()
            true
        }
    }

    /**
     * The count is one more than the slots, for the add row.
     */
    override fun getItemCount(): Int = items.size + 1

    /** "Monday 08:00 – 09:00"; workdays (0) and every day (-1) use the picker's names. */
    private fun slotText(slot: ScheduleTime): String = when (slot.dayOfWeek) {
        -1 -> activity.getString(R.string.picker_everyday) + slot.formatTime()
        0 -> activity.getString(R.string.picker_workday) + slot.formatTime()
        else -> slot.formatTime()
    }
}

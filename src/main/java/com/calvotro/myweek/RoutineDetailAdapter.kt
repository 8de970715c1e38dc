package com.calvotro.myweek

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.Routine

/**
 * Pages of the routine detail, one routine each: its name, its time slots (one a line, in week
 * order) and its note, with share and delete.
 */
class RoutineDetailAdapter(@JvmField val context: Context, @JvmField val presenter: ActivityHolder) :
    RecyclerView.Adapter<RoutineShareHolder>() {

    var routines: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = routines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RoutineShareHolder(LayoutInflater.from(context).inflate(R.layout.item_routine_detail, parent, false))

    override fun onBindViewHolder(holder: RoutineShareHolder, position: Int) {
        val routine = routines[position] as Routine
        holder.nameText.text = routine.routineName
        holder.timeText.text = routine.schedules.flatMap { it.scheduleTimes }.sorted().joinToString("\n") { it.formatTime() }
        holder.noteText.text = routine.routineNote
        holder.buttonShare.setClickAction(ClickDispatcher(7, this, holder))
    }
}

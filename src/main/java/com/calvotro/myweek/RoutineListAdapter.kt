package com.calvotro.myweek

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.ui.view.SwitchButton

/**
 * Adapter of the routine list page: a row per routine (name, note, time slots in week order) with
 * a switch that turns the routine on or off; a tapped row opens the routine's detail.
 */
class RoutineListAdapter(@JvmField val presenter: RoutinePresenter) : RecyclerView.Adapter<RoutineViewHolder>() {

    /** The routines the page shows. */
    val routines: List<Any>
        get() = presenter.view?.items ?: emptyList()

    /**
     * routines is read anew on each call, so the count and rows follow the items of
     * presenter.view. With no view the list is empty.
     */
    override fun getItemCount() = routines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoutineViewHolder {
        // The three text views are looked up once per holder, not on every bind.
        val holder = RoutineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_routine, parent, false))
        holder.labelView = holder.itemView.findViewById(R.id.textName)
        holder.detailView = holder.itemView.findViewById(R.id.textNote)
        holder.timeView = holder.itemView.findViewById(R.id.textTime)
        return holder
    }

    override fun onBindViewHolder(holder: RoutineViewHolder, position: Int) {
        val routine = routines[position] as Routine
        holder.labelView.text = routine.routineName
        holder.detailView.text = routine.routineNote
        holder.timeView.text = routine.schedules.flatMap { it.scheduleTimes }.sorted().joinToString("\n") { it.formatTime() }
        val switch = holder.itemView.findViewById<SwitchButton>(R.id.switchEnable)
        // The listener is replaced on every bind, because a recycled holder still carries the one
        // for its previous row and position.
        switch.setOnCheckedChangeListener(RoutineCheckedListener(this, position))
        // Shown without telling the listener: only the user's change is stored.
        switch.applyChecked(routine.enable)
        // The click captures this bind's routine and is reset on the next bind.
        holder.itemView.setOnClickListener { presenter.openRoutine(routine) }
    }
}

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

    private val routinesDelegate = ObservableListProperty(this)

    /** Each load's routines; the pages change by routine id. */
    @Suppress("UNCHECKED_CAST")
    var routines: List<Any>
        get() = routinesDelegate.getValue(this, ::routines) as List<Any>
        set(value) = routinesDelegate.setValue(this, ::routines, value)

    override fun getItemCount() = routines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RoutineShareHolder(LayoutInflater.from(context).inflate(R.layout.item_routine_detail, parent, false))

    override fun onBindViewHolder(holder: RoutineShareHolder, position: Int) {
        // Entries must be Routine objects, otherwise the cast throws.
        val routine = routines[position] as Routine
        holder.nameText.text = routine.routineName
        // This shows all slots of all schedules, sorted and one per line. A routine with no slots
        // shows empty text.
        holder.timeText.text = routine.schedules.flatMap { it.scheduleTimes }.sorted().joinToString("\n") { it.formatTime() }
        holder.noteText.text = routine.routineNote
        // Share gets the holder, whose view is the shared part, and delete gets the routine
        // itself. Both are set on every bind because holders are reused for other routines.
        holder.buttonShare.setClickAction(ClickDispatcher(7, this, holder))
        holder.buttonDelete.setClickAction(ClickDispatcher(6, this, routine))
    }
}

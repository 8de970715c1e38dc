package com.calvotro.myweek

import android.content.Intent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.ui.activity.RoutineDetailActivity

/**
 * Presenter of the routine list page ([view]): opens a routine's detail, and deletes a swiped
 * routine once the user confirms (a cancelled swipe puts the row back).
 */
class RoutinePresenter {
    @JvmField var view: RoutineFragment? = null

    /** The detail pages through the routine's table; its changes come back as result 4001. */
    fun openRoutine(routine: Routine) {
        // Nothing opens while no fragment is attached.
        val fragment = view ?: return
        val intent = Intent(fragment.requireContext(), RoutineDetailActivity::class.java)
            .putExtra("TABLE_ID", routine.weekTable?.tableID)
            .putExtra("ROUTINE_ID", routine.routineID)
        fragment.startActivityForResult(intent, 4001)
    }

    fun deleteSwiped(position: Int) {
        val fragment = view ?: return
        // position is the swiped row's adapter position and indexes fragment.items.
        val routine = fragment.items[position] as Routine
        AlertBuilder(fragment.requireContext())
            .setMessage(R.string.routine_detail_alert_delete_message)
            .setPositiveButton(R.string.routine_detail_alert_delete_yes) { _, _ ->
                WeekTableCleaner.deleteRoutine(routine)
                DismissDecision(this, 0).invoke(routine)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> fragment.adapter.notifyItemChanged(position) }
            .setOnCancelListener { fragment.adapter.notifyItemChanged(position) }
            .show()
    }
}

/** Swiping a row of the routine list to either side asks to delete its routine. */
fun RecyclerView.attachItemTouchHelper(presenter: RoutinePresenter) {
    // Drag flags are 0, so rows cannot be dragged and can only be swiped left or right.
    ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
        // Reordering is refused.
        override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder) = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
            presenter.deleteSwiped(viewHolder.adapterPosition)
    }).attachToRecyclerView(this)
}

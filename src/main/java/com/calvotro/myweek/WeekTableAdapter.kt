package com.calvotro.myweek

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.WeekTable

/**
 * The week tables, after a first row whose button adds a new one (presenter.addNewWeekTable). The
 * chosen table (selectedId) is marked; in selection (edit) mode each table shows a delete button
 * that removes it with its routines (ReminderFilter kind 9). Row taps go to the list's
 * ItemClickListener.
 */
class WeekTableAdapter(val presenter: Presenter, var items: List<WeekTable>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField var selectionMode = false
    /**
     * The stored choice is read with "default" as fallback, so the value is never null.
     */
    @JvmField var selectedId: String = AppContextProvider.getPreferences(AppContextProvider.getContext()).getString("WEEKTABLE_ID", "default")!!

    fun refresh() = notifyDataSetChanged()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp(48))
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(ViewUtils.dp(16), 0, ViewUtils.dp(16), 0)
        // Weight 1 makes the name fill the row and pushes the delete text to its end.
        row.addView(TextView(parent.context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(TextView(parent.context).apply { text = context.getString(R.string.text_delete_weektable) })
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        val name = row.getChildAt(0) as TextView
        val delete = row.getChildAt(1)
        // Position 0 is the add row, so tables sit at position - 1.
        if (position == 0) {
            name.text = row.context.getString(R.string.text_add_weektable)
            // The new table is given the current number of tables.
            name.setOnClickListener { presenter.addNewWeekTable(items.size) }
            delete.visibility = View.GONE
            row.isSelected = false
        } else {
            val table = items[position - 1]
            name.text = table.tableName
            // Holders are recycled, so a table row must drop the add row's listener.
            name.setOnClickListener(null)
            name.isClickable = false
            row.isSelected = table.tableID == selectedId
            delete.visibility = if (selectionMode) View.VISIBLE else View.GONE
            delete.setOnClickListener {
                ReminderFilter.FILTER_9.invoke(table)
                (presenter.view as Activity).setResult(Activity.RESULT_OK)
                // Read again after the delete so the mark follows the stored choice.
                selectedId = AppContextProvider.getPreferences(row.context).getString("WEEKTABLE_ID", "default")!!
                // The chooser reloads its tables after the delete.
                WeekTableCallback(presenter, 0).invoke(table)
            }
        }
        // 0 (transparent) for unselected rows, so a recycled row loses an old highlight.
        row.setBackgroundColor(if (row.isSelected) ColorDotResolver.getColor(row.context, R.color.list_item_highlight) else 0)
    }

    /**
     * One extra row for the add button, so an empty list still shows one row.
     */
    override fun getItemCount(): Int = items.size + 1
}

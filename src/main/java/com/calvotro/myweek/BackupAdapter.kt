package com.calvotro.myweek

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_app.models.CSBackupListItem

/** The backup list: one row per CSBackupListItem, its layout id as view type. */
class BackupAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Must be set before the first row is created, or lateinit throws.
     */
    lateinit var handler: BackupItemHandler
    var items: MutableList<CSBackupListItem>? = null
        set(value) {
            // the first list has nothing to diff against, so it is shown whole
            val first = field == null
            field = value
            // Later lists are stored with no notify call here.
            if (first) notifyDataSetChanged()
        }

    override fun getItemCount() = items?.size ?: 0

    /**
     * items must be set before rows are laid out; the row count is 0 while it is null.
     */
    override fun getItemViewType(position: Int) = items!![position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = handler.createHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bindTo(items!![position])
}

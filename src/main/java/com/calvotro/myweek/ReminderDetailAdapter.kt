package com.calvotro.myweek

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.Reminder

/**
 * Pages of the reminder detail, one reminder each: its name, day and time, note and repeat, with
 * share (ClickDispatcher 5) and delete (ClickDispatcher 4). [listener] is the screen's
 * PresenterWrapper (kind 26); the repeat row opens the list of its next times (ReminderRepeatLambda).
 */
class ReminderDetailAdapter(@JvmField val context: Context, @JvmField val presenter: PresenterWrapper) :
    RecyclerView.Adapter<ReminderShareHolder>() {

    @JvmField
    var listener: PresenterWrapper? = null

    private val itemsDelegate = ObservableListProperty(this)

    @Suppress("UNCHECKED_CAST")
    var items: List<Reminder>
        get() = itemsDelegate.getValue(this, ::items) as List<Reminder>
        set(value) = itemsDelegate.setValue(this, ::items, value)

    /** Binds the pages again (each minute's TIME_TICK). */
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReminderShareHolder(CommonViewUtils.inflate(parent, R.layout.item_reminder_detail, parent, false))

    override fun onBindViewHolder(holder: ReminderShareHolder, position: Int) {
        val reminder = items[position]
        holder.titleText.text = reminder.reminderName
        holder.timeText.text = reminder.dateString
        holder.endText.text = reminder.formatStartEndTime()
        holder.noteText.text = reminder.reminderNote
        holder.repeatText.text = reminder.formatRepeatString()
        // Visibility is set on every bind, so a recycled page never keeps the repeat row of an
        // earlier reminder. Repeat type 0 hides it.
        holder.repeatLayout.visibility = if (reminder.repeatType != 0) android.view.View.VISIBLE else android.view.View.GONE
        // The listeners are set again on each bind, so they hold this page's reminder and not the
        // one the holder showed before.
        ViewUtils.setOnClick(holder.repeatLayout, ReminderRepeatLambda(this, holder, reminder, 0))
        ViewUtils.setOnClick(holder.titleView, ReminderRepeatLambda(this, holder, reminder, 1))
        ViewUtils.setOnClick(holder.buttonShare, ClickDispatcher(5, this, holder))
        // Share is given the holder, while delete is given the reminder itself.
        ViewUtils.setOnClick(holder.buttonDelete, ClickDispatcher(4, this, reminder))
    }
}

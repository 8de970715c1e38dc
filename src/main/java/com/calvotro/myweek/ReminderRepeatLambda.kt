/*
 * Handles a tap in a reminder detail row by switching the row between its normal sections and a
 * scrolling list of repeat times. caseIndex picks the direction: 0 opens the list, stops the host
 * pager from swiping, fills the list and sets a colored title; any other value closes the list,
 * brings the sections back and lets the pager swipe again. The argument must be a View and the
 * view holder a ReminderShareHolder, or the casts throw.
 */
package com.calvotro.myweek

import kotlin.jvm.internal.Lambda

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.ui.activity.ReminderDetailActivity

class ReminderRepeatLambda(
    val owner: ReminderDetailAdapter,
    val viewHolder: RecyclerView.ViewHolder,
    val reminder: Reminder,
    val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val it = arg as View
        when (caseIndex) {
            0 -> {
                val act = owner.listener
                if (act != null) {
                    // The host must be a ReminderDetailActivity. Paging is turned off here and back
                    // on in the other branch.
                    val pager = ((act.target as ReminderDetailActivity).binding as ActivityReminderDetailBinding).viewPager
                    pager.isUserInputEnabled = false
                }
                val holder = viewHolder as ReminderShareHolder
                holder.topLayout.hide()
                holder.infoLayout.hide()
                holder.noteLayout.hide()
                holder.repeatLayout.hide()
                holder.repeatListLayout.show()

                // A fresh RepeatState and RepeatTimeAdapter are made on each opening and shared
                // with the scroll listener below.
                val state = RepeatState()
                val reminderNow = reminder
                val repeatAdapter = RepeatTimeAdapter(reminderNow)
                val layoutManager = LinearLayoutManager(owner.context, RecyclerView.VERTICAL, false)

                repeatAdapter.setItems(reminderNow.getRepeatTimeList(15))
                val recyclerView = holder.repeatRecyclerView
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = repeatAdapter
                // With no item animator, adapter changes show up at once instead of being
                // animated.
                recyclerView.itemAnimator = null

                // The listener is given the same layout manager, state, holder and adapter that this
                // list uses; the one of an earlier opening is removed first.
                holder.repeatRecyclerView.clearOnScrollListeners()
                holder.repeatRecyclerView.addOnScrollListener(
                    RepeatChangeListener(
                        layoutManager,
                        state,
                        viewHolder, repeatAdapter, reminderNow
                    )
                )
                val context = owner.context
                // The title is the reminder name, then a blue │ divider, then the repeat text and
                // suffix in black; the name gets no color span, because each span start is taken
                // after the part before it has been appended.
                val builder = SpannableStringBuilder()
                builder.append(reminderNow.reminderName)
                var start = builder.length
                var color =
                    ColorDotResolver.getColor(context, R.color.text_list_count_num_blue)
                var span = ForegroundColorSpan(color)
                builder.append("│")
                builder.setSpan(
                    span, start, builder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                start = builder.length
                color = ColorDotResolver.getColor(context, R.color.text_black)
                span = ForegroundColorSpan(color)
                builder.append(
                    StringBuilder().append(
                        reminderNow.formatRepeatString()
                    ).append(context.getString(R.string.text_repeat_suffix)).toString()
                )
                builder.setSpan(
                    span, start, builder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                holder.titleView.text = builder
                return Unit
            }
            else -> {
                val act = owner.listener
                if (act != null) {
                    val pager = ((act.target as ReminderDetailActivity).binding as ActivityReminderDetailBinding).viewPager
                    pager.isUserInputEnabled = true
                }
                val holder = viewHolder as ReminderShareHolder
                holder.repeatListLayout.hide()
                holder.infoLayout.show()
                holder.noteLayout.show()
                holder.topLayout.show()
                // The repeat section comes back only for reminders with a non-zero repeatType; the
                // repeat list is hidden in every case.
                if (reminder.repeatType != 0) {
                    holder.repeatLayout.show()
                }
                return Unit
            }
        }
    }
}

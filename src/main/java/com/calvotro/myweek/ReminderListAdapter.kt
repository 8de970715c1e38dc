package com.calvotro.myweek

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvotro.myweek.CommonViewUtils.inflate
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.data.entity.Reminder
import java.time.LocalDateTime

/**
 * Adapter for the reminder list. An empty list still shows one placeholder row, and the countdown
 * line appears only when showCountdown is set.
 */
class ReminderListAdapter(
    private val context: Context,
    private val listener: ItemActionListener,
    private val showCountdown: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val itemsDelegate = ObservableListProperty(this)

    @Suppress("UNCHECKED_CAST")
    var data: List<Reminder>
        get() = itemsDelegate.getValue(this, ::data) as List<Reminder>
        set(value) = itemsDelegate.setValue(this, ::data, value)

    /** Binds the rows again, so the countdowns follow the clock (each minute's TIME_TICK). */
    fun refresh() = notifyDataSetChanged()

    class ReminderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // These lateinit fields are filled in onCreateViewHolder. Reading one before that throws
        // UninitializedPropertyAccessException.
        lateinit var textTitle: TextView
        lateinit var textTime: TextView
        lateinit var textTimezone: TextView
        lateinit var textCountdown: TextView
        lateinit var textTimeOrigin: TextView
    }

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The placeholder layout must contain R.id.textAction. The lookup is stored as non-null,
         * so a missing view fails when the holder is built.
         */
        val actionView: View = view.findViewById(R.id.textAction)
    }

    override fun getItemCount(): Int {
        // An empty list reports one item so the placeholder row is shown. Callers must therefore
        // never call getItem when data is empty.
        return if (data.isEmpty()) 1 else data.size
    }

    // 0: placeholder shown for an empty list, 1: reminder row
    override fun getItemViewType(position: Int): Int {
        // Type 0 occurs only at position 0 of an empty list, so every type 1 position indexes into
        // data.
        return if (position == 0 && data.isEmpty()) 0 else 1
    }

    /**
     * This dispatches on getItemViewType. The holder type checks skip binding if the holder does
     * not match that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                if (holder is EmptyViewHolder) {
                    // The listener is set again on each bind of the placeholder and replaces the
                    // previous one.
                    ViewUtils.setOnClick(holder.actionView) {
                        // The placeholder's action sends code 2 with no item, since there is no
                        // reminder to pass.
                        listener.onItemClicked(2, null)
                    }
                }
            }

            1 -> {
                if (holder is ReminderViewHolder) {
                    val createdDate = getItem(position).getTimeString()
                    holder.textTime.text = createdDate
                    holder.textTitle.text = getItem(position).reminderName
                    val localDateTime = getItem(position).localDateTime
                    val now = LocalDateTime.now()
                    // The countdown shows only for reminders whose day difference from now is at
                    // most one. Every other row hides it, so a recycled holder never keeps an
                    // earlier row's countdown.
                    if (DateUtils.dayDifference(localDateTime, now) <= 1 && showCountdown) {
                        ViewUtils.setVisibility(
                            3,
                            holder.textCountdown,
                            false
                        )
                        // The hours and the remaining time each read the clock again. Near an hour
                        // boundary the two values can come from slightly different instants.
                        val hours: Int = DateUtils.hoursDifference(localDateTime, LocalDateTime.now())
                        val remainingTime = DateUtils.remainingTime(localDateTime, LocalDateTime.now())
                        val builder = SpannableStringBuilder()
                        val ctx = context
                        // A positive hour difference gives the text "remain N hour M minute", with
                        // the numbers bold, blue and at size 18. A difference of zero or less
                        // shows the finished text instead.
                        if (hours > 0) {
                            val colorGrey = ColorDotResolver.resolveColor(ctx, R.color.text_list_time)
                            val foregroundColorSpan = ForegroundColorSpan(colorGrey)
                            // Each piece records the builder length before appending, so its span
                            // covers only the newly appended text.
                            var pos = builder.length
                            // The words come from string resources and follow the device language,
                            // but the order of the pieces stays fixed: words, hour number, word,
                            // minute number, word.
                            builder.append(ctx.getString(R.string.text_remain))
                            // With SPAN_INCLUSIVE_EXCLUSIVE, text appended at a span's end stays
                            // outside it, so the next piece does not take this piece's style.
                            builder.setSpan(
                                foregroundColorSpan,
                                pos,
                                builder.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )

                            val colorBlue = ColorDotResolver.resolveColor(ctx, R.color.text_list_count_num_blue)
                            // Each piece gets new span objects, because setting the same span
                            // object again on one text moves it instead of adding a second range.
                            val sizeSpan = ColorSizeSpan(18f, colorBlue)
                            pos = builder.length
                            val boldSpan = StyleSpan(Typeface.BOLD)
                            // The first element of remainingTime is the hour count shown here, and
                            // the second element is the minute count appended below. The
                            // fractional parts are dropped by toInt.
                            builder.append(remainingTime.first.toInt().toString())
                            builder.setSpan(boldSpan, pos, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            builder.setSpan(
                                sizeSpan,
                                pos,
                                builder.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )

                            val colorGrey2 = ColorDotResolver.resolveColor(ctx, R.color.text_list_time)
                            val foregroundColorSpan2 = ForegroundColorSpan(colorGrey2)
                            pos = builder.length
                            builder.append(ctx.getString(R.string.text_hour))
                            builder.setSpan(
                                foregroundColorSpan2,
                                pos,
                                builder.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )

                            val colorBlue2 = ColorDotResolver.resolveColor(ctx, R.color.text_list_count_num_blue)
                            val sizeSpan2 = ColorSizeSpan(18f, colorBlue2)
                            pos = builder.length
                            val boldSpan2 = StyleSpan(Typeface.BOLD)
                            // The minutes are truncated like the hour, so 35.9 shows as 35.
                            builder.append(remainingTime.second.toInt().toString())
                            builder.setSpan(boldSpan2, pos, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            builder.setSpan(
                                sizeSpan2,
                                pos,
                                builder.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )

                            val colorGrey3 = ColorDotResolver.resolveColor(ctx, R.color.text_list_time)
                            val foregroundColorSpan3 = ForegroundColorSpan(colorGrey3)
                            pos = builder.length
                            builder.append(ctx.getString(R.string.text_minute))
                            builder.setSpan(
                                foregroundColorSpan3,
                                pos,
                                builder.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        } else {
                            val colorGrey4 = ColorDotResolver.resolveColor(ctx, R.color.text_list_time)
                            val foregroundColorSpan4 = ForegroundColorSpan(colorGrey4)
                            val pos = builder.length
                            // This branch adds a single grey piece, and no number is shown.
                            builder.append(ctx.getString(R.string.text_is_finished))
                            builder.setSpan(
                                foregroundColorSpan4,
                                pos,
                                builder.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                        // Assigning the builder keeps the spans, because the builder itself is the
                        // Spanned text.
                        holder.textCountdown.text = builder
                    } else {
                        ViewUtils.setVisibilityGone(3, holder.textCountdown, false)
                    }
                    // Local-timezone reminders hide both timezone views. Other reminders show the
                    // local city name and, below it, the reminder's own city with its time from
                    // getTimeString(true).
                    if (getItem(position).isLocalTimezone) {
                        ViewUtils.setVisibilityGone(3, holder.textTimezone, false)
                        ViewUtils.setVisibilityGone(
                            3,
                            holder.textTimeOrigin,
                            false
                        )
                    } else {
                        // Both views are made visible again, because a recycled holder may come
                        // from a local-timezone row that hid them.
                        ViewUtils.setVisibility(3, holder.textTimezone, false)
                        ViewUtils.setVisibility(3, holder.textTimeOrigin, false)
                        // For a reminder in another zone, ReminderFunction kinds 1 to 3 set
                        // localCityName to the city of the device's zone.
                        val cityName = getItem(position).localCityName
                        holder.textTimezone.text = cityName
                        holder.textTimeOrigin.text =
                            getItem(position).cityName + " " + getItem(position).getTimeString(true)
                    }
                }
            }
        }
    }

    /**
     * View type 1 inflates the reminder row and caches its text views in the holder. Any other
     * type falls back to the empty placeholder layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                // Rows use item_calendar_detail_list, and its IDs must match the five lookups
                // below. A missing ID fails here rather than at bind time.
                val view: View = inflate(parent, R.layout.item_calendar_detail_list, parent, false)
                val viewHolder = ReminderViewHolder(view)
                viewHolder.textTitle = view.findViewById(R.id.textTitle)
                viewHolder.textTime = view.findViewById(R.id.textTime)
                viewHolder.textTimezone = view.findViewById(R.id.textTimezone)
                viewHolder.textCountdown = view.findViewById(R.id.textCountdown)
                viewHolder.textTimeOrigin = view.findViewById(R.id.textTimeOrigin)
                viewHolder
            }

            else -> {
                val view = inflate(parent, R.layout.item_reminder_list_empty, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * No bounds check is done here, so a position outside data throws.
     */
    fun getItem(position: Int): Reminder {
        return data[position]
    }
}

/*
 * Renders a one- or two-week timetable as a RelativeLayout: day columns with alternating
 * backgrounds, hour lines, a gap column between the weeks, and one TimetableItemView child per
 * entry. reloadItems pulls entries from dataSource, groups them by column index and adds their
 * views. onLayout then places each view by its start time, or, in compact mode, stacks each day's
 * views one under another using eventBottoms. onMeasure fixes the width, and in compact mode takes
 * the height from the parent and recomputes pixelsPerMinute. Column edges come from
 * getDayLeft/getDayRight, which index into the days list fixed at construction.
 */
package com.calvotro.myweek.ui.view.timetable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.calvotro.myweek.ActivityPresenterHolder
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.ClickDispatcher
import com.calvotro.myweek.ColorDotResolver
import com.calvotro.myweek.DateTimeUtils
import com.calvotro.myweek.DelayedTask
import com.calvotro.myweek.R
import com.calvotro.myweek.ResourceUtils
import com.calvotro.myweek.TimetableItemView
import com.calvotro.myweek.ViewUtils
import com.calvotro.myweek.WeekScrollRunnable
import com.calvotro.myweek.data.entity.TableItem
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlin.math.abs
import kotlin.math.max

/**
 * The main content view for the timetable.
 *
 * Draw the grid lines, background images, and current time indicator.
 * Manage and lay out TimetableItemView children (events) based on time and day.
 * Handle specific touch events on the grid area.
 * Adapt the height and layout based on the "Compact Mode" setting.
 */
class WeekView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Starts at 0 and is set by the first init block; in compact mode onMeasure overwrites it with
     * the height the parent gives.
     */
    private var contentHeight: Int = 0
    var host: ActivityPresenterHolder? = null
        set(value) {
            field = value
        }
    @JvmField val nowView = ImageView(context).apply { setImageResource(R.drawable.ic_now) }
    /**
     * FIT_XY stretches the line image to the day-column width that addNowIndicator gives it.
     */
    @JvmField val indicatorLine = ImageView(context).apply { setImageResource(R.drawable.ic_indicator_line);this.scaleType=ImageView.ScaleType.FIT_XY }

    var dataSource: (() -> List<TableItem>)? = null
        set(value) {
            field = value
        }

    private val firstBgPaint =
        Paint().apply { strokeWidth = 6f; color = ColorDotResolver.resolve(context, R.color.timetable_first_bg) }
    private val secondBgPaint =
        Paint().apply { strokeWidth = 6f; color = ColorDotResolver.resolve(context, R.color.timetable_second_bg) }
    private val separatorPaint =
        Paint().apply { isAntiAlias = true;strokeWidth = 3f;color = ColorDotResolver.resolve(context, R.color.timetable_separator) }
    /**
     * Drawn over the column whose days entry is null, which exists only in double week mode.
     */
    private val nextWeekBg = ResourceUtils.getDrawable(context, R.drawable.pic_bg_nextweek) as Drawable

    /**
     * Fixed at construction, like the other size fields below, while isCompactMode and
     * isDoubleWeekMode re-read the preferences on each call. With the default hours 6 and 28 this
     * is 22; compact mode always uses 20.
     */
    val visibleHours = if (isCompactMode()) 20 else max(1, getMaxHour() - getMinHour())
    val gapPx = ViewUtils.dpToPx(1)
    val headerHeight = ViewUtils.dpToPx(24)
    /**
     * Width left free before the first day column; compact mode has none.
     */
    val topOffset = if (isCompactMode()) 0 else ViewUtils.dpToPx(48)
    val dayWidth = ViewUtils.dpToPx(90)
    val rowHeight = ViewUtils.dpToPx(35)
    /**
     * Two weeks plus an 80dp gap column, or one week. At density 1 with no compact mode: 48 +
     * 90*14 + 80 = 1388.
     */
    val contentWidth = if (isDoubleWeekMode()) topOffset + dayWidth * 14 + ViewUtils.dpToPx(80) else topOffset + dayWidth * 7

    /**
     * Indices 0–6 are seven dates starting at the date shiftToWeekday returns. In double week
     * mode, index 7 is null and marks the gap column, and indices 8–14 are the dates one week
     * later. getDayLeft/getDayRight and reloadItems map dates through these indices, so the dates
     * never change after construction.
     */
    private val days: ArrayList<LocalDate?> = ArrayList<LocalDate?>().apply {
        val today = LocalDate.now()
        val monday = DateTimeUtils.shiftToWeekday(today, 1, DayOfWeek.MONDAY)
        for (i in 0..6) {
            add(monday.plusDays(i.toLong()))
        }
        if (isDoubleWeekMode()) {
            add(null)
            for (i in 0..6) {
                add(monday.plusWeeks(1).plusDays(i.toLong()))
            }
        }
    }

    /**
     * Column index to that day's entries in start order; compact layout finds each child's
     * stacking slot here.
     */
    private val eventsByDay = ArrayMap<Int, List<TableItem>>()
    /**
     * Column index to the bottom pixel of each stacked entry, filled in during compact layout so
     * the next entry starts below it.
     */
    private val eventBottoms = ArrayMap<Int, MutableList<Int>>()

    /** Told which item view was tapped. */
    var onItemClick: ((TimetableItemView) -> Any?)? = null

    /**
     * Replaces the item views with one per dataSource item on the shown days, each day's items in
     * start-time order (the order compact mode stacks them in), then puts the now indicator back.
     */
    fun reloadItems() {
        // Also removes nowView and indicatorLine, which is why addNowIndicator runs again at the
        // end.
        removeAllViews()
        eventsByDay.clear()
        eventBottoms.clear()
        // Entries whose date is outside days are dropped, so every item view gets a valid column.
        // groupBy keeps the sorted order inside each group.
        val byDay = (dataSource?.invoke() ?: emptyList()).filter { days.contains(it.date) }
            .sortedWith(compareBy({ it.beginAtHour }, { it.beginAtMinute })).groupBy { days.indexOf(it.date) }
        for ((day, items) in byDay) {
            eventsByDay[day] = items
            // One slot per entry, all zero until the next compact layout pass writes real bottoms.
            eventBottoms[day] = MutableList(items.size) { 0 }
            for (item in items) {
                val itemView = TimetableItemView(context, item, pixelsPerMinute)
                ViewUtils.setOnClick(itemView, ClickDispatcher(8, this, itemView))
                // Children are added in sorted order per day, and compact onLayout relies on
                // meeting them in that order.
                addView(itemView, LayoutParams(dayWidth, LayoutParams.WRAP_CONTENT))
            }
        }
        addNowIndicator()
    }

    /**
     * Hours of 24 and above mean the next day: a minimum hour of 6 gives today 06:00, while 26
     * would give tomorrow 02:00.
     */
    private val startTime =
        LocalDateTime.of(if (getMinHour() < 24) LocalDate.now() else LocalDate.now().plusDays(1), LocalTime.of(if (getMinHour() < 24) getMinHour() else getMinHour() - 24, 0))
    /**
     * With the default maximum of 28 this is tomorrow 04:00.
     */
    private val endTime =
        LocalDateTime.of(if (getMaxHour() < 24) LocalDate.now() else LocalDate.now().plusDays(1), LocalTime.of(if (getMaxHour() < 24) getMaxHour() else getMaxHour() - 24, 0))

    /**
     * Must run before pixelsPerMinute is initialized, because initializers and init blocks run in
     * textual order and pixelsPerMinute reads contentHeight.
     */
    init {
        contentHeight = rowHeight * visibleHours + headerHeight
    }

    /**
     * Height of one minute in the unit pxToDp returns. Each use passes the product through
     * dpToPxF. With 22 visible hours, 22 rows over 1320 minutes gives one rowHeight per 60
     * minutes.
     */
    private var pixelsPerMinute =
        ViewUtils.pxToDp(contentHeight - headerHeight).toFloat() / visibleHours / 60

    init {
        // ViewGroups skip onDraw by default; without this the grid would not be painted.
        setWillNotDraw(false)
    }


    /**
     * Calculate the X coordinate position for the end of a specific day column.
     * Handles the layout difference between Double Week mode (gap column between the weeks) and standard mode.
     */
    fun getDayRight(date: LocalDate?, big: Boolean): Int {
        val position = days.indexOf(date)
        // A big edge moves 1px inward, so backgrounds and items stay clear of the separator drawn
        // on the exact edge.
        val padding = if (big) -1 else 0
        return if (isDoubleWeekMode() && position >= 7) {
            when {
                // Index 7 is the gap column; its right edge is the end of the 80dp gap. A null
                // date resolves to this index in double week mode.
                position == 7 -> topOffset + dayWidth * 7 + ViewUtils.dpToPx(80) + padding
                // Second-week columns start after the gap, so index 8 ends one dayWidth past it.
                // At density 1: 48 + 630 + 80 + 90 - 1 = 847 with big.
                position > 7 -> topOffset + dayWidth * 7 + ViewUtils.dpToPx(80) + dayWidth * (position - 7) + padding
                else -> -1
            }
        } else topOffset + dayWidth * (position + 1) + padding
    }

    /**
     * Calculate the X coordinate position for the start of a specific day column.
     * Handles the layout difference between Double Week mode (gap column between the weeks) and standard mode.
     */
    fun getDayLeft(date: LocalDate?, big: Boolean): Int {
        var days = days.indexOf(date)
        val other = big
        return if (isDoubleWeekMode() && days >= 7) {
            when {
                // The gap column starts right after the seventh day column.
                days == 7 -> topOffset + dayWidth * 7 + (if (other) 1 else 0)
                // Index 8 is the first column after the gap, hence days - 8. At density 1 with
                // big: 48 + 630 + 80 + 1 = 759.
                days > 7 ->
                        topOffset + dayWidth * 7 + ViewUtils.dpToPx(80) + (if (other) 1 else 0) +
                                dayWidth * (days - 8)
                else -> -1
            }
        } else topOffset + dayWidth * days + (if (other) 1 else 0)
    }

    /**
     * Retrieve the user-defined maximum hour (end time of the timetable) from SharedPreferences.
     */
    fun getMaxHour(): Int = AppContextProvider.prefs(this.context).getInt("WEEK_VIEW_MAX_HOUR", 28)
    /**
     * Retrieve the user-defined minimum hour (start time of the timetable) from SharedPreferences.
     */
    fun getMinHour(): Int = AppContextProvider.prefs(this.context).getInt("WEEK_VIEW_MIN_HOUR", 6)
    /**
     * Check if "Compact Mode" is enabled in user settings.
     * In compact mode, the view fits the height it is given and has no left offset.
     */
    fun isCompactMode(): Boolean =
        AppContextProvider.prefs(this.context).getBoolean("WEEK_VIEW_COMPACT_MODE", false)

    /**
     * Check if "Double Week Mode" is enabled in user settings.
     * This displays two weeks side-by-side (14 days + gap).
     */
    fun isDoubleWeekMode(): Boolean =
        AppContextProvider.prefs(this.context).getBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", true)


    /**
     * Add the visual "Now" indicator (a line and a marker) to the current time position.
     */
    fun addNowIndicator() {
        // Compact mode stacks entries without a time scale, so a time marker would have no
        // position.
        if (isCompactMode()) {
            return
        }
        // addView throws if the view already has a parent, so both views are detached before being
        // re-added.
        removeView(nowView)
        removeView(indicatorLine)
        // Before the start hour the time still belongs to yesterday's column (its hours past 24),
        // which is not shown on a Monday.
        val early = LocalDateTime.now().isBefore(startTime)
        val today = if (early) LocalDate.now().minusDays(1) else LocalDate.now()
        if (!days.contains(today)) return
        // Measured from the start hour of the column the time belongs to. With a start hour of 6
        // at 02:00, this is yesterday 06:00 to now = 1200 minutes, which is 20 rows down.
        val now =
            Duration.between(if (early) startTime.minusDays(1) else startTime, LocalDateTime.now()).toMinutes()
        // Horizontal middle of today's column, which the marker is centered on.
        val centerX = getDayLeft(today, true) + (getDayRight(today, true) - getDayLeft(today, true)) / 2
        val top = headerHeight + ViewUtils.dpToPxF(now * pixelsPerMinute)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_TOP, TRUE)
            addRule(ALIGN_PARENT_START, TRUE)
            leftMargin = centerX - nowView.drawable.intrinsicWidth / 2
            // Shifts the marker up by three quarters of its height, with integer division: a 30px
            // drawable gives 7*3 = 21px, so most of it sits above the line.
            topMargin = top.toInt() - nowView.drawable.intrinsicHeight / 4 * 3
        }
        val lineParams = LayoutParams(dayWidth, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_TOP, TRUE)
            addRule(ALIGN_PARENT_START, TRUE)
            leftMargin = getDayLeft(today, true)
            topMargin = top.toInt()
        }
        // Raised elevation draws both views above siblings that have a lower elevation.
        indicatorLine.elevation = ViewUtils.dpToPxF(6f)
        nowView.elevation = ViewUtils.dpToPxF(6f)
        addView(indicatorLine, lineParams)
        addView(nowView, params)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = headerHeight
        /*Draw background
        * */
        for (date in days) {
            // A null entry in days, the gap column, gets the gap column's edges here.
            val left = getDayLeft(date, true)
            val right = getDayRight(date, true)
            val rect = Rect(left, top, right, bottom)
            val firstDayOfWeek = DayOfWeek.MONDAY
            when (firstDayOfWeek) {
                DayOfWeek.MONDAY -> when {
                    // Alternates the two paints by weekday. The null gap column matches neither
                    // list and gets the next-week drawable, which spans from the view's top to its
                    // bottom property rather than from the header.
                    date?.dayOfWeek in listOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY, DayOfWeek.SUNDAY) ->
                        canvas.drawRect(rect, firstBgPaint)

                    date?.dayOfWeek in listOf(DayOfWeek.TUESDAY, DayOfWeek.THURSDAY, DayOfWeek.SATURDAY) ->
                        canvas.drawRect(rect, secondBgPaint)

                    else -> nextWeekBg.apply { setBounds(left, this@WeekView.top, right, bottom) }.draw(canvas)
                }

                DayOfWeek.SUNDAY -> when {
                    date?.dayOfWeek in listOf(
                        DayOfWeek.SUNDAY,
                        DayOfWeek.TUESDAY,
                        DayOfWeek.THURSDAY,
                        DayOfWeek.SATURDAY
                    ) -> canvas.drawRect(rect, firstBgPaint)

                    date?.dayOfWeek in listOf(
                        DayOfWeek.MONDAY,
                        DayOfWeek.WEDNESDAY,
                        DayOfWeek.FRIDAY
                    ) -> canvas.drawRect(rect, secondBgPaint)

                    else -> nextWeekBg.apply { setBounds(left, this@WeekView.top, right, bottom) }.draw(canvas)
                }

                else -> {}
            }
            /*Draw separator
            * */
            val x = getDayLeft(date, false).toFloat()
            // Drawn on the exact left edge (big = false), over the full height.
            canvas.drawLine(
                x,
                0f,
                x,
                bottom.toFloat(),
                separatorPaint
            )
        }
        /*Draw separator for by hours
        * */
        var start = LocalDateTime.of(LocalDate.now(), LocalTime.MIN)
        // The loop draws one line per hour from startTime up to, but not including, endTime. With
        // hours 6 and 28 that is 06:00 through 03:00 the next day, 22 lines.
        var now =startTime
        while (now.isBefore(endTime) &&
            !start.isAfter(now)) {
            val topPx = top + ViewUtils.dpToPxF(
                Duration.between(
                startTime,
                now
            ).toMinutes() * pixelsPerMinute
            )
            // Hour lines are split into two segments that skip the column getDayLeft/getDayRight
            // return for a null date.
            canvas.drawLine(
                topOffset.toFloat(),
                topPx,
                getDayLeft(null, true).toFloat(),
                topPx,
                separatorPaint
            )
            canvas.drawLine(
                getDayRight(null, true).toFloat(),
                topPx,
                contentWidth.toFloat(),
                topPx,
                separatorPaint
            )
            start = now
            now = now.plusHours(1)
        }
        // Closing line along the bottom across the full content width.
        canvas.drawLine(
            0f,
            bottom.toFloat(),
            contentWidth.toFloat(),
            bottom.toFloat(),
            separatorPaint
        )
        // Only double week mode has a gap column between the weeks.
        if (!isDoubleWeekMode()) return
        // Converts the drawable into a bitmap again on every draw.
        val gap = ViewUtils.toBitmap(context.getDrawable(R.drawable.ic_nextweek_gap)!!)
        val left = (getDayLeft(null, true) +
                (getDayRight(null, true) - getDayLeft(null, true) - gap.width) / 2)
        // Vertically centered on half the display height, not on the view's own height.
        val topPx = ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height / 2 - gap.height / 2)
        val right = getDayRight(null, true) - (getDayRight(null, true) - getDayLeft(null, true) - gap.width) / 2
        val bottomPx = ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height / 2 + gap.height / 2)
        canvas.drawBitmap(
            gap, null,
            Rect(
                left,
                topPx,
                right,
                bottomPx
            ), null
        )
    }

    /**
     * Calculate the layout positions (X, Y, W, H) for all event child views (TimetableItemView)
     * on every layout pass.
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Lets RelativeLayout place the other children, such as the now indicator by its margins,
        // before the item views are placed here.
        super.onLayout(true, l, t, r, b)
        val top = headerHeight + gapPx
        if (!isCompactMode()) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is TimetableItemView) {
                    val left = getDayLeft(child.item.date, true)
                    val right = getDayRight(child.item.date, true)
                    // Hands the current per-minute scale to the item view before its position is
                    // computed.
                    child.scale = pixelsPerMinute
                    // Start of the entry as a date-time anchored on today. An hour of 24 or more
                    // moves to tomorrow and a negative hour to yesterday, so late or early entries
                    // sort past midnight correctly.
                    val caseZero =
                        when {
                            child.item.beginAtHour >= 24 -> LocalDateTime.of(
                                LocalDate.now().plusDays(1), LocalTime.of(
                                    child.item.beginAtHour - 24,
                                    child.item.beginAtMinute
                                )
                            )

                            child.item.beginAtHour < 0 -> LocalDateTime.of(
                                LocalDate.now().minusDays(1), LocalTime.of(
                                    child.item.beginAtHour + 24,
                                    child.item.beginAtMinute
                                )
                            )

                            else -> LocalDateTime.of(
                                LocalDate.now(), LocalTime.of(
                                    child.item.beginAtHour,
                                    child.item.beginAtMinute
                                )
                            )
                        }
                    // Minutes from the grid's start hour, anchored the same way. For an entry at
                    // 25:30 with a start hour of 6: tomorrow 01:30 minus today 06:00 = 1170
                    // minutes.
                    val offsetMin = Duration.between(
                        when {
                            getMinHour() < 0 -> LocalDateTime.of(
                                LocalDate.now().minusDays(1), LocalTime.of(
                                    getMinHour() + 24, 0
                                )
                            )

                            getMinHour() >= 24 -> LocalDateTime.of(
                                LocalDate.now().plusDays(1), LocalTime.of(
                                    getMinHour() - 24, 0
                                )
                            )

                            else -> LocalDateTime.of(
                                LocalDate.now(), LocalTime.of(
                                    getMinHour(), 0
                                )
                            )
                        }, caseZero
                    ).toMinutes()
                    // Same conversion as the hour lines, shifted down by gapPx so items sit one
                    // gap below the line.
                    val yTop =
                        top + ViewUtils.dpToPxF(offsetMin * pixelsPerMinute)
                    val yBottom = yTop + child.measuredHeight
                    // A child whose right edge is not positive is not laid out in this pass.
                    if (right > 0) {
                        child.layout(left, Math.round(yTop), right, Math.round(yBottom))
                    }
                }
            }

        } else {
            // Children arrive in insertion order, which reloadItems made start-time order per day.
            // This order guarantees the previous entry's bottom is already recorded in this pass.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is TimetableItemView) {
                    val date = child.item.date
                    val day = days.indexOf(date)
                    // Position of this entry within its day; 0 if the day has no list.
                    val index = eventsByDay[day]?.indexOf(child.item) ?: 0
                    val left = getDayLeft(date, true)
                    val right = getDayRight(date, true)
                    // The first entry starts below the header and each later one below its
                    // predecessor. With a header of 24, a gap of 1 and a first item 50px tall, the
                    // first spans 25–75 and the second starts at 76.
                    val yTop =
                        gapPx + if (index
                                ==
                                0
                            ) headerHeight
                            else (eventBottoms[day]?.get(
                                index - 1
                            ) ?: headerHeight)

                    val yBottom =
                        yTop + child.measuredHeight
                    // Stored so the next entry of the same day can stack under this one.
                    eventBottoms[day]?.set(index, yBottom)
                    child.layout(left, yTop, right, yBottom)
                }
            }
        }
    }

    /**
     * Where the last DOWN inside the gap column happened; UP checks this to decide whether the
     * gesture started there.
     */
    var touchX = 0f
    var touchY = 0f

    /**
     * Handle taps on the gap column between the two weeks.
     * A tap there posts tasks to the host fragment's views if the fragment is added.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning true for a DOWN inside the gap column makes this view receive the rest
                // of the gesture.
                return if (isDoubleWeekMode() && event.x >= getDayLeft(null, true) && event.x <= getDayRight(
                        null,
                        true
                    )
                ) {
                    touchX = event.x
                    touchY = event.y
                    true
                } else super.onTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                val x = abs(event.x - touchX)
                val y = abs(event.y - touchY)
            }

            MotionEvent.ACTION_UP -> {
                // Gestures that began outside the gap column go to the default handling only.
                if (touchX < getDayLeft(null, true) || touchX > getDayRight(null, true)) {
                    return super.onTouchEvent(event)
                }
                // Both posts are skipped when there is no host fragment or it is not added. The
                // task on contentView is posted with a 1000 ms delay.
                host?.fragment?.takeIf { it.isAdded }?.let {
                    it.binding.scrollView.post(WeekScrollRunnable(it))
                    val runnable = DelayedTask(it, 14)
                    it.binding.contentView.postDelayed(
                        runnable,
                        1000
                    )
                }
            }

            else -> {}
        }
        // Also reached after a handled gap tap, so the default handling still sees every event
        // except a DOWN in the gap column.
        return super.onTouchEvent(event)
    }

    /**
     * Measure the view dimensions.
     * Uses the given height in compact mode,
     * otherwise the height calculated from the visible hours.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is always forced to contentWidth, whatever the parent offers.
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY)
        val heightMeasureSpec = if (isCompactMode()) {
            // Passes the whole incoming spec as the size; makeMeasureSpec keeps only its size bits
            // and sets EXACTLY, so the parent's size is kept but its mode is replaced.
            MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY)
        } else {
            MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
        }
        if (isCompactMode()) {
            // With a 1000px height and a 24px header, the per-minute scale becomes the converted
            // 976px over 20 hours of 60 minutes.
            contentHeight = MeasureSpec.getSize(heightMeasureSpec)
            pixelsPerMinute = ViewUtils.pxToDp(contentHeight - headerHeight).toFloat() / visibleHours / 60
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        @JvmStatic
        fun getTodayOffset(weekView: WeekView): Int {
            val today = LocalDate.now()
            DateTimeUtils.shiftToWeekday(today, 1, DayOfWeek.MONDAY) == today
            return weekView.getDayRight(
                today,
                false
            ) - weekView.topOffset
        }
    }
}

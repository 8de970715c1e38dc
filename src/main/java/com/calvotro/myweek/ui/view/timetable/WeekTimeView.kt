/*
 * Draws the week header row of weekday labels. The row is offset from the left by a 48dp lead,
 * zero in compact mode, and laid out in 90dp columns. In double-week mode, read from preferences
 * with a default of true, column 7 is an unlabelled 80dp gap and columns 8 to 14 repeat Monday to
 * Sunday with a next-week prefix; otherwise only columns 0 to 6 exist. getColumnStart and
 * getColumnEnd turn a column index into pixel bounds, used both to centre labels and to size the
 * shaded backgrounds. Today's weekday in the first week gets a highlighted label and a 2dp
 * underline.
 */
package com.calvotro.myweek.ui.view.timetable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.CommonViewUtils
import com.calvotro.myweek.R
import com.calvotro.myweek.ViewUtils
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

class WeekTimeView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    private val headerHeight: Int = run {
        val preferences = AppContextProvider.preferences(context)
        val isCompactMode = preferences.getBoolean("WEEK_VIEW_COMPACT_MODE", false)
        if (isCompactMode) 0 else ViewUtils.dpToPx(48);
    }

    private val columnWidth = ViewUtils.dpToPx(90)
    /**
     * The double-week width is lead + 80dp gap + 14 columns, so 48 + 80 + 1260 = 1388dp; the
     * single-week width is lead + 7 columns, so 48 + 630 = 678dp.
     */
    private val totalWidth = if (isDoubleWeekMode)
        headerHeight + ViewUtils.dpToPx(80) + (columnWidth * 14)
    else
        headerHeight + (columnWidth * 7)

    /**
     * Index 7 starts where column 6 ends, and columns from 8 are shifted past the gap, so column 8
     * starts at 48 + 630 + 80 = 758dp; canDrawBackground insets the start by 1px.
     */
    private fun getColumnStart(i: Int, canDrawBackground: Boolean): Int {
        val nextWeekMargin = ViewUtils.dpToPx(80)
        val start = if (isDoubleWeekMode && i >= 7) {
            if (i == 7) {
                headerHeight + columnWidth * 7
            } else {
                headerHeight + columnWidth * 7 + nextWeekMargin + columnWidth * (i - 8)
            }
        } else {
            headerHeight + columnWidth * i
        }
        return if (canDrawBackground) start + 1 else start
    }

    /**
     * Gap column 7 ends after the 80dp margin, and column i ≥ 8 ends (i − 7) columns past it, so
     * column 14 ends exactly at totalWidth; canDrawBackground pulls the end in by 1px.
     */
    private fun getColumnEnd(i: Int, canDrawBackground: Boolean): Int {
        val index = i + 1
        val nextWeekMargin = ViewUtils.dpToPx(80)
        val end = if (isDoubleWeekMode && i >= 7) {
            if (i == 7) {
                headerHeight + columnWidth * 7 + nextWeekMargin
            }
            else {
                headerHeight + columnWidth * 7 + nextWeekMargin + columnWidth * (i - 7)
            }
        } else {
            headerHeight + columnWidth * index
        }
        return if (canDrawBackground) end - 1 else end
    }

    private var weekDays: ArrayList<DayOfWeek?> = ArrayList()

    init {
        // Positions match the column indices: 0–6 are this week, 7 is a null gap and 8–14 are next
        // week, so the list holds 7 or 15 entries.
        this.weekDays = ArrayList<DayOfWeek?>().apply {
            // Monday to Sunday
            for (i in 0 until 7) {
                val dayOfWeek = DayOfWeek.MONDAY.plus(i.toLong())
                add(dayOfWeek);
            }
            if (isDoubleWeekMode) {
                // gap column, then next week's days
                add(null)
                for (i in 0 until 7) {
                    add(DayOfWeek.MONDAY.plus(i.toLong()))
                }
            }
        }

        // Software rendering lets headerPaint's shadow layer show on drawn rectangles; under
        // hardware acceleration before API 28, shadow layers apply only to text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The getter reads preferences on every access, while weekDays and totalWidth keep the value
     * seen during construction.
     */
    private val isDoubleWeekMode: Boolean
        get() {
            return AppContextProvider.preferences(context).getBoolean(
                "WEEK_VIEW_DOUBLE_WEEK_MODE",
                true
            )
        }

    private val dayPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.timetable_label_text)
        textSize = ViewUtils.dpToPxFloat(14f)
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }

    private val nextWeekPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.timetable_label_text)
        textSize = ViewUtils.dpToPxFloat(14f)
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }
    private val todayPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.text_blue)
        textSize = ViewUtils.dpToPxFloat(14f)
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }
    private val todayLinePaint = Paint().apply {
        strokeWidth = 6f
        color = ContextCompat.getColor(context, R.color.text_blue)
    }
    private val headerPaint = Paint().apply { 
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        color = ContextCompat.getColor(context, R.color.timetable_header)
    }

    /**
     * The width is fixed to totalWidth, while the height follows the parent's spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                totalWidth,
                MeasureSpec.EXACTLY
            ), heightMeasureSpec
        )
    }

    fun drawDayLabel(
        canvas: Canvas,
        day: DayOfWeek?,
        i: Int,
        paint: Paint
    ) {
        // Column 7 is the gap and gets an empty label; a null day below index 7 also yields an
        // empty label.
        val label = when {
            i < 7 -> (day?.getDisplayName(TextStyle.SHORT, Locale.getDefault()) ?: "")
            i > 7 -> {
                val nextWeekPrefix = context.getString(R.string.text_next_prefix)
                CommonViewUtils.withPrefix(nextWeekPrefix, day?.getDisplayName(TextStyle.SHORT, Locale.getDefault()))
            }

            else -> ""
        }
        // The centre x uses bounds without the 1px inset. The y value is the vertical centre plus
        // dayPaint's descent, which matches the other paints because all use 14dp text.
        val x = (getColumnStart(i, false) + getColumnEnd(i, false)) / 2
        val y = (canvas.height / 2).toFloat() + dayPaint.descent()
        canvas.drawText(label, x.toFloat(), y, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val shadowDy = ViewUtils.dpToPxFloat(1f)
        val shadowRadius = ViewUtils.dpToPxFloat(1f)
        val themeContext = context
        headerPaint.setShadowLayer(
            shadowRadius, 0f, shadowDy,
            ContextCompat.getColor(themeContext, R.color.timetable_shadow)
        )

        // Shades from the left edge through column 6, so the lead and the first week share one
        // shadowed block while the gap is left bare.
        canvas.drawRect(
            Rect(
                0,
                0,
                getColumnEnd(6, true),
                this.bottom - this.paddingBottom
            ),
            headerPaint
        )
        elevation = 4f;

        if (isDoubleWeekMode) {
            // The second block starts 1px into column 8 and runs to the view's right value.
            canvas.drawRect(
                Rect(
                    getColumnStart(8, true),
                    0,
                    this.right,
                    this.bottom - this.paddingBottom
                ),
                headerPaint
            )
        }

        // Today comes from the device clock at each draw.
        val today = LocalDate.now().dayOfWeek
        for ((i, day) in weekDays.withIndex()) {
            // Only first-week columns are highlighted; the same weekday in the next week uses
            // nextWeekPaint.
            if (i < 7 && day == today) {
                drawDayLabel(canvas, day, i, todayPaint)
                val start = this.getColumnStart(i, true);
                val end = this.getColumnEnd(i, true);
                // The underline is 2dp tall at the bottom edge above the padding, within the
                // column's inset bounds.
                canvas.drawRect(Rect(
                    start,
                    this.bottom - this.paddingBottom - ViewUtils.dpToPx(2),
                    end,
                    this.bottom - this.paddingBottom,
                ), todayLinePaint)
            } else {
                drawDayLabel(canvas, day, i, if (i > 7) nextWeekPaint else dayPaint)
            }
        }
    }
}

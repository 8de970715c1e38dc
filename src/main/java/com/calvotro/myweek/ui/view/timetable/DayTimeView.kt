/*
 * Draws the timetable's left column of hour labels over a daily range read from preferences, where
 * hours of 24 or more fall on the next day. The constructor fixes the range length and a height of
 * 35dp per hour plus 24dp top padding. It also fixes the width, 48dp or zero in compact mode, and
 * onMeasure forces both sizes. onDraw walks from the start hour to the end hour one hour at a
 * time, placing each label at its offset times pixelsPerMinute and writing it in 12-hour form with
 * AM, PM or NOON. Compact mode suppresses drawing entirely.
 */
package com.calvotro.myweek.ui.view.timetable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.ViewUtils
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class DayTimeView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    private val topPadding = ViewUtils.dpToPx(24)
    private val hourSpan: Int
    val totalHeight: Int
    val headerHeight: Int

    /**
     * This value is recomputed on every draw, after the one set in init.
     */
    var pixelsPerMinute: Float

    init {
        val hourHeight = ViewUtils.dpToPx(35)
        // With the defaults of 28 and 6 this is 22 hours; hourSpan and totalHeight keep the values
        // read here even if the preferences change later.
        this.hourSpan = this.maxHour - this.minHour
        this.totalHeight = hourHeight * this.hourSpan + topPadding
        val preferences = AppContextProvider.preferences(context)
        val isCompactMode = preferences.getBoolean("WEEK_VIEW_COMPACT_MODE", false)
        // This value serves as the view's width in onMeasure.
        this.headerHeight = if (isCompactMode) 0 else ViewUtils.dpToPx(48)

        // Spreads the height below the top padding over hourSpan × 60 minutes, so 22 hours gives
        // 1320 minutes. Equal minimum and maximum hours make this a float division by zero, which
        // raises no exception.
        this.pixelsPerMinute = ViewUtils.pixelSpan(totalHeight - topPadding).toFloat() / hourSpan / 60;

        // Clears the will-not-draw flag so the framework calls onDraw.
        this.setWillNotDraw(false)
    }

    /**
     * A value of 24 or more is read as the next day, so the default 28 ends the range at 4 AM
     * tomorrow; the getter reads preferences on every access.
     */
    private val maxHour: Int
        get() {
            return AppContextProvider.preferences(context).getInt(
                "WEEK_VIEW_MAX_HOUR",
                28
            )
        }

    private val minHour: Int
        get() {
            return AppContextProvider.preferences(context).getInt(
                "WEEK_VIEW_MIN_HOUR",
                6
            )
        }

    private val labelPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.timetable_label_text)
        textSize = ViewUtils.dpToPxFloat(12f)
        textAlign = Paint.Align.CENTER
    }

    private val boldLabelPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.timetable_label_text_bold)
        textSize = ViewUtils.dpToPxFloat(12f)
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDraw(canvas: Canvas) {
        val preferences = AppContextProvider.preferences(context)
        val isCompactMode = preferences.getBoolean("WEEK_VIEW_COMPACT_MODE", false)
        // In compact mode nothing is drawn, which matches the zero width set in init.
        if (isCompactMode) return

        super.onDraw(canvas)

        this.pixelsPerMinute = ViewUtils.pixelSpan(totalHeight - this.topPadding).toFloat() / hourSpan / 60;

        // The first hour gets no label
        var i = 0;
        // A start hour of 24 or more moves to tomorrow minus 24, so 6 gives today 06:00 and 26
        // gives tomorrow 02:00; values of 48 or more make LocalTime.of throw.
        val originTime = LocalDateTime.of(
            if (minHour < 24) LocalDate.now() else LocalDate.now().plusDays(1),
            LocalTime.of(if (minHour < 24) minHour else minHour - 24, 0)
        )
        var previousTime = LocalDateTime.of(LocalDate.now(), LocalTime.MIN)
        val endTime = LocalDateTime.of(
            if (maxHour < 24) LocalDate.now() else LocalDate.now().plusDays(1),
            LocalTime.of(if (maxHour < 24) maxHour else maxHour - 24, 0)
        )
        var currentTime = originTime
        while(currentTime.isBefore(endTime)) {
            if (previousTime.isAfter(currentTime)) break

            // The offset is minutes from the start times pixelsPerMinute, so the third hour after
            // the origin gives 120 × pixelsPerMinute before dpToPxFloat and the top padding are
            // applied.
            val duration = Duration.between(originTime, currentTime).toMinutes() * pixelsPerMinute
            val y = ViewUtils.dpToPxFloat(duration) + topPadding
            if (i != 0) {
                val hour = currentTime.hour
                // Pattern h prints hour 0 as 12, so midnight reads 12 AM; hours 13 to 23 print as
                // 1 to 11 with PM.
                if (hour in 0..11) {
                    val timeStamp = currentTime.format(DateTimeFormatter.ofPattern("h", Locale.getDefault()))
                    // Labels sit 5dp below their hour line, with the number centred at 13dp and
                    // the suffix at 32dp.
                    canvas.drawText(timeStamp, ViewUtils.dpToPxFloat(13f), ViewUtils.dpToPxFloat(5f) + y, boldLabelPaint)
                    canvas.drawText("AM", ViewUtils.dpToPxFloat(32f), ViewUtils.dpToPxFloat(5f) + y, labelPaint)
                }
                else if (hour == 12) {
                    val timeStamp = "NOON"
                    canvas.drawText(timeStamp, ViewUtils.dpToPxFloat(25f), ViewUtils.dpToPxFloat(5f) + y, boldLabelPaint)
                }
                else if (hour in 13..23) {
                    val timeStamp = currentTime.format(DateTimeFormatter.ofPattern("h", Locale.getDefault()))
                    canvas.drawText(timeStamp, ViewUtils.dpToPxFloat(13f), ViewUtils.dpToPxFloat(5f) + y, boldLabelPaint)
                    canvas.drawText("PM", ViewUtils.dpToPxFloat(32f), ViewUtils.dpToPxFloat(5f) + y, labelPaint)
                }
            }
            previousTime = currentTime
            // The end hour itself is never labelled because the loop requires currentTime before
            // endTime; from 6 to 28 that is 22 steps and 21 labels, 7 AM through 3 AM.
            currentTime = currentTime.plusHours(1)
            i++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both sizes are forced exactly, ignoring the parent's specs; in compact mode the width
        // becomes zero.
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY)
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

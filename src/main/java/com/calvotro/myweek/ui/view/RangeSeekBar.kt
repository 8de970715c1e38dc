package com.calvotro.myweek.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.calvotro.myweek.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A seek bar with two thumbs choosing a range inside absoluteMinValue..absoluteMaxValue (the
 * drawer's first and last timetable hour). Thumb positions are kept normalized (0..1) and the
 * minimum thumb never passes the maximum one. Dragging a thumb reports the range, rounded to whole
 * values, to onRangeSeekBarListener.
 */
class RangeSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val absoluteMinValue: Double
    val absoluteMaxValue: Double
    var normalizedMinValue = 0.0
        private set
    var normalizedMaxValue = 1.0
        private set
    var onRangeSeekBarListener: OnRangeSeekBarChangeListener? = null

    interface OnRangeSeekBarChangeListener {
        fun onRangeSeekBarValuesChanged(bar: RangeSeekBar, minValue: Int, maxValue: Int)
    }

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.range_seek_bar_track)
        strokeWidth = 4 * density
    }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.range_seek_bar_range)
        strokeWidth = 4 * density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.range_seek_bar_range)
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    private var pressedMin: Boolean? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar)
        absoluteMinValue = a.getFloat(R.styleable.RangeSeekBar_absoluteMinValue, 0f).toDouble()
        // Without the XML attributes the range is 0 to 30.
        absoluteMaxValue = a.getFloat(R.styleable.RangeSeekBar_absoluteMaxValue, 30f).toDouble()
        a.recycle()
    }

    fun setNormalizedMinValue(value: Double) {
        // Clamped to 0 up to the current maximum, so the thumbs can meet but not cross. When both
        // move, order matters: with 0.5 and 0.6, setting the minimum to 0.8 first leaves it at
        // 0.6.
        normalizedMinValue = value.coerceIn(0.0, normalizedMaxValue)
        invalidate()
    }

    fun setNormalizedMaxValue(value: Double) {
        // Clamped to the current minimum up to 1, the mirror of setNormalizedMinValue.
        normalizedMaxValue = value.coerceIn(normalizedMinValue, 1.0)
        invalidate()
    }

    fun getSelectedMinValue(): Int = toValue(normalizedMinValue)

    fun getSelectedMaxValue(): Int = toValue(normalizedMaxValue)

    /**
     * With a range of 0 to 30, normalized 0.25 gives 7.5, rounded to 8.
     */
    private fun toValue(normalized: Double): Int =
        (absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue)).roundToInt()

    /**
     * The track starts one thumb radius in from the left padding, so a thumb at 0 or 1 is drawn
     * whole.
     */
    private fun toX(normalized: Double): Float = (paddingLeft + thumbRadius + normalized * trackWidth()).toFloat()

    /**
     * Zero or negative before layout or when the width holds no more than padding and two thumbs;
     * touches are ignored then.
     */
    private fun trackWidth(): Float = width - paddingLeft - paddingRight - 2 * thumbRadius

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Room for a thumb plus twice the text size for the value labels above it.
        val height = (thumbRadius * 2 + textPaint.textSize * 2).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The track sits one thumb radius above the bottom padding, leaving the space above it for
        // the labels.
        val cy = height - paddingBottom - thumbRadius
        canvas.drawLine(toX(0.0), cy, toX(1.0), cy, trackPaint)
        val minX = toX(normalizedMinValue)
        val maxX = toX(normalizedMaxValue)
        canvas.drawLine(minX, cy, maxX, cy, rangePaint)
        canvas.drawOval(RectF(minX - thumbRadius, cy - thumbRadius, minX + thumbRadius, cy + thumbRadius), rangePaint)
        canvas.drawOval(RectF(maxX - thumbRadius, cy - thumbRadius, maxX + thumbRadius, cy + thumbRadius), rangePaint)
        canvas.drawText(getSelectedMinValue().toString(), minX, cy - thumbRadius - 4 * density, textPaint)
        canvas.drawText(getSelectedMaxValue().toString(), maxX, cy - thumbRadius - 4 * density, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || trackWidth() <= 0) return false
        // With left padding 0, a 20 px radius and a 200 px track, x 120 gives 0.5. Clamping pins
        // the thumb at an end when the finger goes past it.
        val normalized = ((event.x - paddingLeft - thumbRadius) / trackWidth()).toDouble().coerceIn(0.0, 1.0)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is taken; at equal distance, as when the thumbs meet, the
                // minimum thumb is taken. A press alone moves nothing.
                pressedMin = abs(event.x - toX(normalizedMinValue)) <= abs(event.x - toX(normalizedMaxValue))
                // Keeps a scrolling parent from taking the drag over.
                parent?.requestDisallowInterceptTouchEvent(true)
                isPressed = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (pressedMin == true) setNormalizedMinValue(normalized)
                else if (pressedMin == false) setNormalizedMaxValue(normalized)
                // Called on every move, even when the rounded values have not changed.
                onRangeSeekBarListener?.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // With pressedMin null, a later move moves no thumb until the next press.
                pressedMin = null
                isPressed = false
            }
        }
        // Every touch is consumed while enabled and laid out, so the MOVE and UP events after a
        // DOWN come here.
        return true
    }
}

package com.calvotro.myweek

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * The pattern lock. Mode 0 (unlock): the drawn pattern must equal the stored one
 * (SETTINGS_LOCK_GESTURE); a wrong one is refused with a hint. Any other mode (set-up): a new
 * pattern of at least 4 dots is drawn twice, then stored. [callback] runs on success.
 */
class GestureLockFragment : Fragment() {
    var callback: (() -> Unit)? = null
    private var firstPattern: String? = null
    private lateinit var hint: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_gesture_lock, container, false)
        hint = view.findViewById(R.id.textHint)
        // Only mode 0 unlocks; every other mode sets a new pattern.
        val unlock = requireArguments().getInt("MODE") == 0
        hint.setText(if (unlock) R.string.lock_draw_pattern else R.string.lock_draw_new_pattern)
        view.findViewById<PatternView>(R.id.patternView).onPattern = { if (unlock) unlock(it) else setUp(it) }
        return view
    }

    private fun unlock(pattern: String) {
        // With no stored pattern the lookup gives null, which no drawn pattern equals, so
        // unlocking fails.
        if (pattern == requireContext().getPreferences().getString("SETTINGS_LOCK_GESTURE", null)) {
            callback?.invoke()
        } else {
            hint.setText(R.string.lock_wrong_pattern)
        }
    }

    private fun setUp(pattern: String) {
        val first = firstPattern
        when {
            // The 4-dot minimum applies to the first draw only; the second just has to match it.
            first == null && pattern.length < 4 -> hint.setText(R.string.lock_draw_new_pattern)
            first == null -> {
                firstPattern = pattern
                hint.setText(R.string.lock_draw_again)
            }
            // A mismatch drops the first pattern, so set-up starts over from the first draw.
            first != pattern -> {
                firstPattern = null
                hint.setText(R.string.lock_pattern_mismatch)
            }
            else -> {
                // Stored only after two equal draws, and the callback runs after the write.
                requireContext().getPreferences().edit { putString("SETTINGS_LOCK_GESTURE", pattern) }
                callback?.invoke()
            }
        }
    }

    /** A 3x3 grid of dots; a stroke through them gives the dots' numbers (0-8) in order. */
    class PatternView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
        var onPattern: ((String) -> Unit)? = null
        private val path = StringBuilder()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 8f }

        /**
         * Dots sit at 1/6, 3/6 and 5/6 of each side: cell 5 is column 2 and row 1, so x = width *
         * 5 / 6 and y = height * 3 / 6.
         */
        private fun centerX(cell: Int) = width * (cell % 3 * 2 + 1) / 6f
        private fun centerY(cell: Int) = height * (cell / 3 * 2 + 1) / 6f

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // A new stroke starts a new pattern.
            if (event.action == MotionEvent.ACTION_DOWN) path.setLength(0)
            // A dot is hit within a third of a cell from its centre
            val radius = minOf(width, height) / 9f
            // On a 900 px square view the cells are 300 px wide, so a dot is hit within 100 px of
            // its centre.
            for (cell in 0..8) {
                val digit = ('0' + cell)
                // Each dot counts once per stroke; dots hit in the same event are added in cell
                // order.
                if (path.indexOf(digit) < 0 && Math.hypot((event.x - centerX(cell)).toDouble(), (event.y - centerY(cell)).toDouble()) < radius) {
                    path.append(digit)
                }
            }
            // A stroke that touched no dot ends with no call.
            if (event.action == MotionEvent.ACTION_UP && path.isNotEmpty()) {
                val pattern = path.toString()
                // Cleared before the callback, so the next stroke and the redraw start empty.
                path.setLength(0)
                onPattern?.invoke(pattern)
            }
            invalidate()
            return true
        }

        override fun onDraw(canvas: Canvas) {
            for (cell in 0..8) {
                paint.color = if (path.indexOf('0' + cell) >= 0) Color.BLUE else Color.GRAY
                // Dots are drawn at half the hit radius: picked ones blue, the rest gray.
                canvas.drawCircle(centerX(cell), centerY(cell), minOf(width, height) / 18f, paint)
            }
            // Lines join the dots in the order they were hit.
            for (i in 1 until path.length) {
                val from = path[i - 1] - '0'
                val to = path[i] - '0'
                canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(mode: Int) = GestureLockFragment().apply { arguments = bundleOf("MODE" to mode) }
    }
}

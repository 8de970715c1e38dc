/*
 * Builds a repeat-rule picker from two wheels, a repeat count and a repeat type, laid out over a
 * selector view. The constructor applies the shared styled picker attributes to both wheels.
 * Attaching to a window gives the count wheel a listener and the type wheel a holder, each a
 * RepeatPickerHolder wrapping this view. The count wheel writes its position into numIndex, may
 * reset typeIndex, and reports both with formatRepeatText through callback.
 */
package com.calvotro.myweek.ui.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.ColorDotResolver
import com.calvotro.myweek.PickerAttrs
import com.calvotro.myweek.PickerBase
import com.calvotro.myweek.R
import com.calvotro.myweek.RepeatPickerHolder

class RepeatPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    val numPicker: WheelRepeatNumPicker
    val typePicker: WheelRepeatTypePicker
    val selector: View
    /**
     * Holds both wheels so each attribute below is applied in one loop; it is filled in init
     * before any attribute is read.
     */
    @JvmField val wheels = ArrayList<PickerBase<String>>()

    /**
     * Positions of the count and type wheels; 0 and 0 together mean no repeat.
     */
    @JvmField var numIndex = 0
    @JvmField var typeIndex = 0

    /**
     * Receives every change the count wheel reports. That wheel dereferences it with !!, so it has
     * to be set before the user scrolls an attached picker.
     */
    var callback: OnRepeatChangeCallback? = null

    interface OnRepeatChangeCallback {
        fun onRepeatChanged(num: Int, type: Int, text: String)
    }

    init {
        // Inflation comes first because the findViewById calls below look up children of the
        // inflated layout.
        inflate(context, R.layout.view_repeat_picker, this)
        numPicker = findViewById(R.id.wheelRepeatNumPicker)
        typePicker = findViewById(R.id.wheelRepeatTypePicker)
        selector = findViewById(R.id.dtSelector)
        wheels.addAll(listOf(numPicker, typePicker))

        // Attributes are read by numeric index into PickerAttrs.attributes, so these
        // indices must stay in step with that array's order.
        val typedArray = context.obtainStyledAttributes(attrs, PickerAttrs.attributes)

//        视图属性
        val itemTextColor =
            typedArray.getColor(20, ColorDotResolver.getColor(context, R.color.picker_default_text_color))
        wheels.forEach {
            it.textColor = itemTextColor
            it.postInvalidate()
        }
        val selectedTextColor = typedArray.getColor(
            14,
            ColorDotResolver.getColor(context, R.color.picker_default_selected_text_color)
        )
        wheels.forEach {
            it.selectedTextColor = selectedTextColor
            it.invalidateSelection()
            it.postInvalidate()
        }

        val selectorHeight = typedArray.getDimensionPixelSize(
            16,
            resources.getDimensionPixelSize(R.dimen.wheelSelectorHeight)
        )
        // The height is written into the existing params and the params are assigned back, so the
        // selector is laid out again at the new size.
        val params = selector.layoutParams
        params.height = selectorHeight
        selector.layoutParams = params

        @Suppress("DEPRECATION") val wheelItemTextSize = typedArray.getDimensionPixelSize(
            21,
            resources.getDimensionPixelSize(R.dimen.WheelItemTextSize)
        )
        wheels.forEach {
            it.setTextSize(wheelItemTextSize)
        }

//        功能属性
        @Suppress("DEPRECATION") val debug = typedArray.getBoolean(0, false)
        wheels.forEach {
            it.debug = debug
            it.requestLayout()
            it.postInvalidate()
        }
        // The flag goes to every wheel. A wheel whose setCyclic override forces false, such as the
        // count wheel, stays non-cyclic regardless.
        val adjustable = typedArray.getBoolean(2, true)
        wheels.forEach {
            it.setCyclic(adjustable)
        }
        val maximumWidthTextPosition =
            typedArray.getInt(23, 5)
        wheels.forEach {
            it.maximumWidthTextPosition = maximumWidthTextPosition
            it.updateMaximumWidthText()
            it.requestLayout()
        }
        // Recycled only after the last attribute read, since the array may not be read after
        // recycling.
        typedArray.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        wheels.forEach { it.setEnabled(enabled) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The holders are attached here rather than in init. The count wheel therefore ignores
        // selections made before attachment, because its listener is still null.
        numPicker.listener = RepeatPickerHolder(this)
        typePicker.holder = RepeatPickerHolder(this)
    }

    /**
     * @return 周期日程的描述
     */
    fun formatRepeatText(): String {
        // The label at numIndex comes straight from the count wheel's items: index 0 is the
        // no-repeat label and index 1 the every-other label.
        val num = numPicker.adapter.items[numIndex] as String

        // typeIndex 1 to 4 select the month, year, week and day labels; 0 and any other value fall
        // back to the no-repeat label.
        val type: String =
            when (typeIndex) {
                0 -> {
                    AppContextProvider.getContext().getString(com.calvotro.myweek.R.string.picker_no_repeat)
                }
                1 -> {
                    AppContextProvider.getContext().getString(com.calvotro.myweek.R.string.picker_month_repeat)
                }
                2 -> {
                    AppContextProvider.getContext().getString(com.calvotro.myweek.R.string.picker_year_repeat)
                }
                3 -> {
                    AppContextProvider.getContext().getString(com.calvotro.myweek.R.string.picker_week_repeat)
                }
                4 -> {
                    AppContextProvider.getContext().getString(com.calvotro.myweek.R.string.picker_day_repeat)
                }
                else -> {
                    AppContextProvider.getContext().getString(com.calvotro.myweek.R.string.picker_no_repeat)
                }
            }

        fun getString(id: Int): String {
            return context.getString(id)
        }
        // Only both indices at 0 yield the bare no-repeat label. Otherwise the count label is
        // joined to the type label; for example, numIndex 1 and typeIndex 3 give the every-other
        // label followed by the week label.
        return if (numIndex == 0 && typeIndex == 0) getString(com.calvotro.myweek.R.string.picker_no_repeat)
        else "$num$type"
    }
}

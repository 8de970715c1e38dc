/*
 * A settings row that inflates item_setting_base into itself and styles it once from MenuItemView
 * XML attributes. Those attributes set colours and a shared text size for title, subtitle and
 * summary. Each icon, subtitle and summary is shown only when its attribute is given and is hidden
 * otherwise. After construction, setSwitchChecked and setSummary reveal the switch or summary and
 * fill it. The switch reports its changes through a CheckChangeListener built around this view.
 */
package com.calvotro.myweek.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.calvotro.myweek.CheckChangeListener
import com.calvotro.myweek.ColorDotResolver
import com.calvotro.myweek.ItemSettingBaseBinding
import com.calvotro.myweek.ItemSettingListener
import com.calvotro.myweek.R
import com.calvotro.myweek.ViewUtils

class MenuItemView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private lateinit var binding: ItemSettingBaseBinding
    @JvmField var listener: ItemSettingListener? = null

    companion object {
        const val DEFAULT_MODE = 0
    }

    init {
        // Inflated with attachToRoot false and then added by hand, so the binding can be bound to
        // the inflated view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_setting_base, this, false)
        addView(view)
        binding = ItemSettingBaseBinding.bind(view)

        isClickable = true
        isFocusable = true
        val array = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView)

        // Defaults apply when an attribute is missing: black title, gray subtitle and the accent
        // colour for the summary.
        val titleColor =
            array.getColor(R.styleable.MenuItemView_menu_item_title_color, Color.BLACK)
        val subTitleColor =
            array.getColor(R.styleable.MenuItemView_menu_item_sub_title_color, Color.GRAY)
        val summaryColor = array.getColor(
            R.styleable.MenuItemView_menu_item_summary_color,
            ColorDotResolver.resolveColor(context, R.color.colorAccent)
        )
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        val textSize = array.getDimension(
            R.styleable.MenuItemView_menu_item_text_size,
            resources.getDimension(R.dimen.font_normal)
        )

        binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.title.setTextColor(titleColor)

        binding.subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.subTitle.setTextColor(subTitleColor)

        binding.summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.summary.setTextColor(summaryColor)

        // hasValue is checked first because the fallback id of 0 is not a usable drawable.
        if (array.hasValue(R.styleable.MenuItemView_menu_item_icon)) {
            binding.icon.setImageResource(
                array.getResourceId(
                    R.styleable.MenuItemView_menu_item_icon,
                    0
                )
            )
        } else {
            ViewUtils.hideView(3, binding.icon, false)
        }


        if (array.hasValue(R.styleable.MenuItemView_menu_item_icon_right)) {
            binding.iconRight.setImageResource(
                array.getResourceId(
                    R.styleable.MenuItemView_menu_item_icon_right,
                    0
                )
            )
        } else {
            ViewUtils.hideView(3, binding.iconRight, false)
        }


        val title = array.getString(R.styleable.MenuItemView_menu_item_title)
        // A missing title keeps whatever text the inflated layout already holds.
        if (title != null) {
            binding.title.text = title
        }

        val subTitle = array.getString(R.styleable.MenuItemView_menu_item_sub_title)
        if (subTitle != null) {
            ViewUtils.showView(3, binding.subTitle, false)
            binding.subTitle.text = subTitle
        } else {
            ViewUtils.hideView(3, binding.subTitle, false)
        }

        val summary = array.getString(R.styleable.MenuItemView_menu_item_summary)
        if (summary != null) {
            ViewUtils.showView(3, binding.summary, false)
            binding.summary.text = summary
        } else {
            ViewUtils.hideView(3, binding.summary, false)
        }
        binding.switcher.setOnCheckedChangeListener(CheckChangeListener(this, 3))
        // Recycled only after the last attribute read, because the array may be reused once
        // returned.
        array.recycle()
    }

    fun setSwitchChecked(isChecked: Boolean) {
        ViewUtils.showView(3, binding.switcher, false)
        binding.switcher.isChecked = isChecked
    }

    fun setSummary(summary: String?) {
        // Shows the summary even when summary is null, which leaves a visible empty field.
        ViewUtils.showView(3, binding.summary, false)
        binding.summary.text = summary
    }
}

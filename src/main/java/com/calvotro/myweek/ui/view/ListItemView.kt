package com.calvotro.myweek.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvotro.myweek.CheckChangeListener
import com.calvotro.myweek.ItemCallback
import com.calvotro.myweek.ItemTextChangeListener
import com.calvotro.myweek.ItemDoneActionListener
import com.calvotro.myweek.R

/**
 * A form row: a title, then either an input (list_item_editable), a detail text on the right, or
 * a switch (list_item_switch). Text edits go to textChangeListener, the keyboard's done action to
 * doneActionListener and switch changes through CheckChangeListener to callback.
 */
class ListItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val title: TextView
    val content: CustomEditText
    val detail: TextView
    val switcher: SwitchButton
    @JvmField var callback: ItemCallback? = null
    var textChangeListener: ItemTextChangeListener? = null
    var doneActionListener: ItemDoneActionListener? = null

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun setDetail(view: ListItemView, text: String?) {
            // Any call, even with null text, makes the detail visible; nothing here hides it
            // again.
            view.detail.visibility = View.VISIBLE
            view.detail.text = text
        }

        /**
         * setSummary and setValueText behave exactly like setDetail.
         */
        @JvmStatic
        fun setSummary(view: ListItemView, text: String?) = setDetail(view, text)

        @JvmStatic
        fun setValueText(view: ListItemView, text: String?) = setDetail(view, text)
    }

    init {
        // Attached to this row, so the lookups below find the children; they must come after this
        // inflate.
        LayoutInflater.from(context).inflate(R.layout.list_item_view, this, true)
        title = findViewById(R.id.listItemTitle)
        content = findViewById(R.id.listItemContent)
        detail = findViewById(R.id.listItemDetail)
        switcher = findViewById(R.id.listItemSwitch)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ListItemView)
        title.text = a.getString(R.styleable.ListItemView_list_item_title)
        content.hint = a.getString(R.styleable.ListItemView_list_item_hint)
        // Input and switch stay hidden unless the XML attributes turn them on; the detail keeps
        // the visibility the layout gives it.
        content.visibility = if (a.getBoolean(R.styleable.ListItemView_list_item_editable, false)) View.VISIBLE else View.GONE
        switcher.visibility = if (a.getBoolean(R.styleable.ListItemView_list_item_switch, false)) View.VISIBLE else View.GONE
        // Recycled after the last read; the typed array may not be read after this.
        a.recycle()
        content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires on every change, including setContent's, so loading a value into the row
                // also marks the form changed.
                textChangeListener?.markChanged()
            }
        })
        // Every editor action confirms, not only the done action; returning false when no listener
        // is set leaves the default handling in place.
        content.setOnEditorActionListener { _, _, _ ->
            doneActionListener?.confirm()
            doneActionListener != null
        }
        switcher.setOnCheckedChangeListener(CheckChangeListener(this, 2))
    }

    fun setTitleText(text: String?) {
        title.text = text
    }

    fun setContent(text: String?) {
        content.setText(text)
    }

    fun setSwitchChecked(checked: Boolean) {
        // Also shows the switch even if the XML hid it. isChecked is set with the listener
        // attached, so callback hears this change; SwitchButton.applyChecked does not.
        switcher.visibility = View.VISIBLE
        switcher.isChecked = checked
    }

    /** The text typed into the input. */
    fun getText(): String = content.text.toString()

    /** Puts the cursor in the input. */
    fun focus() {
        content.requestFocus()
    }

    fun setActive(active: Boolean) = setHighlighted(active)

    /** The row whose picker is open is highlighted. */
    fun setHighlighted(highlighted: Boolean) {
        // 0 is transparent, which clears the highlight.
        setBackgroundColor(if (highlighted) ContextCompat.getColor(context, R.color.list_item_highlight) else 0)
    }
}

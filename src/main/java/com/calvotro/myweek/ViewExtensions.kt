package com.calvotro.myweek

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Same as setClickAction; the action's result is ignored.
 */
fun View.onClick(action: (View) -> Any?) {
    setOnClickListener { action(it) }
}

fun View.setClickAction(action: (View) -> Any?) {
    setOnClickListener { action(it) }
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE frees the layout space, while setInvisible keeps it.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/** The app's settings (the default shared preferences). */
fun Context.getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

/**
 * defaultValue is returned when the key has never been stored.
 */
fun Context.property(key: String, defaultValue: Boolean): Boolean = getPreferences().getBoolean(key, defaultValue)

fun Context.propertyInt(key: String, defaultValue: Int): Int = getPreferences().getInt(key, defaultValue)

/**
 * Makes every row of the list report clicks to listener, with the row's adapter position. The
 * support is kept as a tag of the list until clearInstance.
 */
fun RecyclerView.setup(listener: ItemClickListener) {
    val support = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Set on every attach, so recycled rows get it again; the position is read at click
            // time and can be RecyclerView.NO_POSITION (-1) for a row being removed.
            view.setOnClickListener { listener.onItemClick(it, getChildAdapterPosition(it)) }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }
    // Kept as a tag so clearInstance can remove this same listener object.
    setTag(R.id.item_click_support, support)
    addOnChildAttachStateChangeListener(support)
}

/** Undoes setup: the rows stop reporting clicks. */
fun RecyclerView.clearInstance() {
    // Without a tag, setup was never called and there is nothing to undo.
    val support = getTag(R.id.item_click_support) as RecyclerView.OnChildAttachStateChangeListener? ?: return
    removeOnChildAttachStateChangeListener(support)
    setTag(R.id.item_click_support, null)
}

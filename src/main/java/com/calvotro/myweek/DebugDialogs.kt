package com.calvotro.myweek

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.Toast

/** A short message on screen. */
fun Context.tipToView(text: String) {
    // Like any Toast, this needs a thread with a Looper, normally the main thread.
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

/** A dialog with one text field; [callback] gets the text when the positive button is pressed. */
fun Context.showInputDialog(title: String, text: String, hint: String, positive: String, negative: String, callback: (String) -> Unit) {
    // A new field is made for each dialog; the negative button only closes it.
    val input = EditText(this)
    input.setText(text)
    input.hint = hint
    // The text is read when the positive button is pressed, so it includes the user's edits.
    AlertDialog.Builder(this).setTitle(title).setView(input)
        .setPositiveButton(positive) { _, _ -> callback(input.text.toString()) }
        .setNegativeButton(negative, null)
        .show()
}

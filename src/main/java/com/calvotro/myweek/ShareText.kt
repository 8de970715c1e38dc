package com.calvotro.myweek

import android.app.Activity
import android.content.Intent
import android.view.View

/** Offers [text] (what [view], the shown page, holds) to the share sheet. */
fun shareText(activity: Activity, view: View, text: String?) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    // The chooser is shown every time, even when only one app handles plain text.
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)))
}

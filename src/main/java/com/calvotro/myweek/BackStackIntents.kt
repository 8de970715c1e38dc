package com.calvotro.myweek

import android.content.Context
import android.content.Intent

/**
 * The intents a widget row starts: the app's launcher screen under the detail screen, so that
 * back from the detail lands in the app.
 */
fun buildBackStackIntents(context: Context, intent: Intent): Array<Intent> {
    // With no launcher intent, the detail intent starts alone.
    val main = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return arrayOf(intent)
    // NEW_TASK goes on the first intent because a widget starts them from outside an activity.
    return arrayOf(main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), intent)
}

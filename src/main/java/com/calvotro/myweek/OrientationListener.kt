package com.calvotro.myweek

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

/** On tablets the main screen turns with the device: portrait or landscape by the sensor's angle. */
class OrientationListener(private val activity: Activity) : OrientationEventListener(activity) {
    override fun onOrientationChanged(orientation: Int) {
        // ORIENTATION_UNKNOWN comes when the device lies flat; the current orientation is kept.
        if (orientation == ORIENTATION_UNKNOWN) return
        // Near 0 or 180 degrees is portrait, upside down included: 200 is portrait, 100 landscape.
        val portrait = orientation < 45 || orientation >= 315 || orientation in 135 until 225
        val wanted = if (portrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        if (activity.requestedOrientation != wanted) activity.requestedOrientation = wanted
    }
}

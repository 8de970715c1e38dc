package com.calvotro.myweek

import android.view.View
import com.calvotro.myweek.ui.activity.WidgetGuideActivity

/** The widget guide's buttons, by [kind]: 0 back. */
class WidgetGuideClickListener(@JvmField val activity: WidgetGuideActivity, @JvmField val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        // Kinds other than 0 do nothing.
        when (kind) {
            0 -> activity.finish()
        }
    }
}

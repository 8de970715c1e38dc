package com.calvotro.myweek

import android.view.View

/** A debug-screen button: runs its action with the clicked view. */
class TriggerClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    /**
     * Passes the clicked view to action and returns what action returns, which is Unit.
     */
    override fun onClick(v: View) = action(v)
}

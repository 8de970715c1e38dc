package com.calvotro.myweek

import android.content.Intent

/**
 * What follows a change of a routine on the list page, by [kind]: 0 (a swiped routine deleted)
 * reloads the list; both this and 1 (a routine switched on or off) refresh the week page, which
 * shows only enabled routines, and the routine widget.
 */
class DismissDecision(@JvmField val presenter: RoutinePresenter, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // Once the fragment is gone, nothing is refreshed, not even the widget.
        val fragment = presenter.view ?: return
        if (kind == 0) {
            fragment.initData()
        }
        // With the fragment detached the context is null and the broadcast is skipped, but the
        // widget is still updated.
        fragment.context?.sendBroadcast(Intent("MAIN_ACTION_REFRESH_WEEK"))
        WidgetUpdater.updateRoutineWidget()
    }
}

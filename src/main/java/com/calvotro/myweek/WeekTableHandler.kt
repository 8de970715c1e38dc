package com.calvotro.myweek

import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.ui.activity.ChooseWeekTableActivity

/** Kind 1: the loaded week tables go to the chooser (presenter.view) and its list. */
class WeekTableHandler(val presenter: Presenter, val kind: Int) : (Any?) -> Unit {
    /**
     * arg must be a List<WeekTable>; kind is not read.
     */
    override fun invoke(arg: Any?) {
        val activity = presenter.view as ChooseWeekTableActivity
        @Suppress("UNCHECKED_CAST")
        activity.weekTables = arg as List<WeekTable>
        // The adapter shares the activity's list before the refresh.
        activity.adapter.items = activity.weekTables
        activity.adapter.refresh()
    }
}

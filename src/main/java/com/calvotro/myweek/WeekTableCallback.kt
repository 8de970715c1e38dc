package com.calvotro.myweek

import com.calvotro.myweek.ui.activity.ChooseWeekTableActivity

/** Kind 0: a week table was added or deleted, so the chooser (presenter.view) loads the list again. */
class WeekTableCallback(val presenter: Presenter, val kind: Int) : (Any?) -> Unit {
    /**
     * kind is not read; every call reloads the chooser's list.
     */
    override fun invoke(arg: Any?) {
        (presenter.view as ChooseWeekTableActivity).initData()
    }
}

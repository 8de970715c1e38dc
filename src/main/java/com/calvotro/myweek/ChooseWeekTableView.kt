package com.calvotro.myweek

import androidx.lifecycle.LifecycleOwner

/** The week-table chooser as its presenter sees it: a screen whose lifecycle ends its loads. */
interface ChooseWeekTableView : LifecycleOwner

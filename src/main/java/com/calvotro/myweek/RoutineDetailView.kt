package com.calvotro.myweek

import androidx.lifecycle.LifecycleOwner

/** The routine detail screen as its presenter (ActivityHolder) sees it; its loads end with it. */
interface RoutineDetailView : LifecycleOwner

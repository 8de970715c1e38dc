package com.calvotro.myweek

import androidx.lifecycle.LifecycleOwner

/** The reminder detail pager as its presenter (PresenterWrapper) sees it; its lifecycle ends the loads. */
interface ActivityView : LifecycleOwner

package com.calvotro.myweek

import androidx.lifecycle.LifecycleOwner

/** The city picker as its presenter sees it; its lifecycle ends the presenter's subscriptions. */
interface CityTimeZoneView : LifecycleOwner

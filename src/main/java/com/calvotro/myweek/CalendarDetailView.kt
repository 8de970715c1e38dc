package com.calvotro.myweek

import androidx.lifecycle.LifecycleOwner

/** The calendar day detail screen, as its presenter's loads see it. */
interface CalendarDetailView : LifecycleOwner

package com.calvotro.myweek

import androidx.lifecycle.LifecycleOwner

/** The reminder history screen as its presenter (PresenterWrapper) sees it; its lifecycle ends the load. */
interface ReminderHistoryPresenter : LifecycleOwner

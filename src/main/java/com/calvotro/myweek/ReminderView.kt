package com.calvotro.myweek

import androidx.lifecycle.LifecycleOwner

/** The add-reminder screen as its presenter sees it; its lifecycle ends the presenter's subscriptions. */
interface ReminderView : LifecycleOwner

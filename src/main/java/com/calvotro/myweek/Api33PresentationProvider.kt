package com.calvotro.myweek

import android.app.Application

/**
 * Local presentations that exist from API 33 on; none is defined in this build.
 */
class Api33PresentationProvider(context: Application) : PresentationHolder(context)

package com.calvotro.myweek

import android.app.Application

/**
 * The app's presentation setup: the application whose own presentations (PresentationHolder and,
 * on API 33+, Api33PresentationProvider) join the promotions of BannerPopupManager.
 */
class PresentationConfig(val target: Application)

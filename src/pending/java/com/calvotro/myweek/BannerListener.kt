package com.calvotro.myweek

import com.calvotro.myweek.ui.activity.MainActivity

/**
 * The listener the cross-promotion's banner alerts are delivered to (ChangeNotifier.codec): the
 * main screen, whose "More" page receives the honored info and over which the banners show.
 */
class BannerListener(@JvmField val activity: MainActivity)

/*
 * Holds settings for the title_subtitle_banner hybrid style, passed to the base class as
 * STYLE_NAME: three texts, each with a hex colour written without '#' and a size, plus insets, a
 * star count, two optional containers and display flags.
 */
package com.calvotro.clover_app.models.presentaion

class CSTitleSubTitleBannerHybridView : CSAdBaseHybridModel(STYLE_NAME) {
    var insets: List<Int>? = listOf(12, 0, 20, 0)
    var title: String? = null
    var pretitle: String? = null
    var subtitle: String? = null
    var title_color: String = "000000"
    var pretitle_color: String = "FFFFFF"
    var subtitle_color: String = "FFFFFF"
    var title_size: Int = 19
    var pretitle_size: Int = 18
    var subtitle_size: Int = 16
    var info_stars: Int? = null
    var main_container: CSContainerHybridView? = null
    var bottom_container: CSContainerHybridView? = null
    var overlay_shadow: Boolean? = false
    var dismissButtonHidden: Boolean = false
    companion object {
        const val STYLE_NAME = "title_subtitle_banner"
    }
}

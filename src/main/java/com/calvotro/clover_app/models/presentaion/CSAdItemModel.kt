package com.calvotro.clover_app.models.presentaion

/**
 * Ad entry keyed by ad_key, which is also passed to the base item; link_* flags all default to
 * true.
 */
class CSAdItemModel(
    var ad_key: String
) : CSPresentationItemModel(ad_key) {
    var name: String = ""
    var type: String = ""
    // 跳转链接
    var link: String? = null

    var link_presentation: String? = null
    var link_toolbar: Boolean = true
    var link_skip_ask: Boolean = true
    var link_allow_hash: Boolean = true
    var link_allow_auto_open:Boolean = true
    var link_url_presentation: String? = null

    var pre_download_image_urls: List<String>? = null
    var track_urls:List<String>? = null
    /** Debug promotions only: a cloud page to open instead of a popup. */
    var customUrl: String? = null



}

/*
 * Close-control style model with a default title, countdown values, optional size and top, right
 * and bottom spacing; width and height stay null unless set.
 */
package com.calvotro.clover_app.models.presentaion

class CSCloseHybridView:CSAdBaseHybridModel(STYLE_NAME) {
    companion object{
        const val STYLE_NAME = "close"
    }
    var title: String? = "关闭广告"
    var hidden: Boolean = false
    var url: String? = null
    var countdown: Int = 0
    var countdown_action: Int = 0
    var close_with_bg: Boolean = false
    var button_style: Int  = 0
    var width: Int? = null
    var height: Int? = null

    var top:Int = 10
    var right: Int = 20
    var bottom: Int = 10
}

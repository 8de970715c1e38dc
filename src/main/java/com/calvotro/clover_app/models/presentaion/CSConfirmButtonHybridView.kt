/*
 * Confirm-button style model with defaults: colors as hex strings without #, four-value title and
 * image inset lists, height 50 and shadow height 4.
 */
package com.calvotro.clover_app.models.presentaion

class CSConfirmButtonHybridView:CSAdBaseHybridModel(STYLE_NAME) {
    companion object{
        const val STYLE_NAME = "confirm"
    }

    var title: String = "了解更多"
    var title_color: String = "FFFFFF"
    var btn_color: String = "578EF4"
    var shadow_color: String = "1968E3"
    var shadow_height: Int = 4
    var height: Int = 50
    var title_insets: List<Int>? = listOf(0,0,0,0)
    var button_layout: Int = 0
    var image_name: String = "ico_arrow"
    var image_insets:List<Int>? = listOf(0,0,0,0)
    var has_arrow: Boolean = false


}

/*
 * Text element model; Gson fills these fields from JSON and keeps the declared defaults for any
 * keys the JSON omits.
 */
package com.calvotro.clover_app.models.presentaion

class CSHybridTextView(): CSAdBaseHybridModel(STYLE_NAME) {
    companion object {
        const val STYLE_NAME = "text"
    }

    var align: Int = 0
    var text: String? = null
    var text_color: String = "FFFFFF"
    var lines: Int = 1
    var font_size: Int = 16
    var font_weight: Int = 4
    var font_name: String? = null
    var min_scale: Double = 1.0

}

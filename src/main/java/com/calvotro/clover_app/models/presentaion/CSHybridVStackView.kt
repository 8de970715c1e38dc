/*
 * Vertical stack model with alignment and spacing, selected by the "vstack" style.
 */
package com.calvotro.clover_app.models.presentaion

class CSHybridVStackView: CSAdBaseHybridModel(STYLE_NAME) {
    companion object {
        const val STYLE_NAME = "vstack"
    }
    var align: Int = 0
    var spacing: Double = 0.0

}

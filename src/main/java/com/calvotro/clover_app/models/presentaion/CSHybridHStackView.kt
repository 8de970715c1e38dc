/*
 * Horizontal stack style model; spacing and align both default to zero.
 */
package com.calvotro.clover_app.models.presentaion

class CSHybridHStackView:CSAdBaseHybridModel(STYLE_NAME) {
    companion object{
        const val STYLE_NAME = "hstack"
    }

    var spacing: Double = 0.0
    var align: Int = 0
}

/*
 * Spacer model that carries only the "spacer" style and no fields of its own.
 */
package com.calvotro.clover_app.models.presentaion

class CSHybridSpacerView: CSAdBaseHybridModel(STYLE_NAME) {
    companion object {
        const val STYLE_NAME = "spacer"
    }
}

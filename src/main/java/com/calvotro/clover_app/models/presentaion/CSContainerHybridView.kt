/*
 * Container style model; shadow color is an eight-digit hex string and shadow radius is optional.
 */
package com.calvotro.clover_app.models.presentaion

class CSContainerHybridView:CSAdBaseHybridModel(STYLE_NAME) {
    companion object{
        const val STYLE_NAME = "container"
    }

    var shadow_Color : String = "1A000000"
    var shadow_raduis : Int? = null

}

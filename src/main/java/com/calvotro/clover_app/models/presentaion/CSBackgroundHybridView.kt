/*
 * Background style model: white hex color by default, corner radius 12 set on creation.
 */
package com.calvotro.clover_app.models.presentaion

class CSBackgroundHybridView:CSAdBaseHybridModel(STYLE_NAME){
    companion object{
        const val STYLE_NAME = "background"
    }
    var bg_color:String = "FFFFFF"

    init {
        setRadius(12)
    }
}

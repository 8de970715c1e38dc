package com.calvotro.clover_app.models.presentaion

/**
 * A view effect of a hybrid model: "translation" (axis_h/axis_v pan of an image), "rotation"
 * (clockwise, one turn per duration seconds) or "interpolating" (sensor tilt within range_h/range_v dp).
 */
class CSHybridEffect {
    var name: String? = null
    /**
     * Seconds per rotation turn; stays 0 when the JSON leaves it out.
     */
    var duration: Int = 0
    var axis_h: Int = 0
    var axis_v: Int = 0
    var clockwise: Boolean? = null
    var range_h: Int = 0
    var range_v: Int = 0
}

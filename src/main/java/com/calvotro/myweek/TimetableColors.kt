package com.calvotro.myweek

import android.graphics.Color
import com.calvotro.myweek.data.entity.TableItem

/**
 * The look of a timetable block: its background drawable (by the item's colour id), its text
 * colour and the text's shadow colour.
 */
class TimetableColors(@JvmField val background: Int, @JvmField val text: Int, @JvmField val shadow: Int) {
    companion object {
        /**
         * Eight backgrounds, and colour ids wrap around them.
         */
        private val BACKGROUNDS = intArrayOf(
            R.drawable.timetable_item_bg_0, R.drawable.timetable_item_bg_1, R.drawable.timetable_item_bg_2,
            R.drawable.timetable_item_bg_3, R.drawable.timetable_item_bg_4, R.drawable.timetable_item_bg_5,
            R.drawable.timetable_item_bg_6, R.drawable.timetable_item_bg_7
        )

        /**
         * floorMod keeps the index in 0..7 for any id: 9 gives bg_1 and -1 gives bg_7. The shadow
         * is black at alpha 0x66, about 40%.
         */
        @JvmStatic
        fun of(item: TableItem): TimetableColors =
            TimetableColors(BACKGROUNDS[Math.floorMod(item.colorID, BACKGROUNDS.size)], Color.WHITE, 0x66000000)
    }
}

// Stand-in for com.reddit.indicatorfastscroll.FastScrollItemIndicator (reddit IndicatorFastScroll, not
// served here): what a fast-scroller row shows for a list section.
package com.reddit.indicatorfastscroll

sealed class FastScrollItemIndicator {
    data class Text(val text: String) : FastScrollItemIndicator()
    data class Icon(val iconRes: Int) : FastScrollItemIndicator()
}

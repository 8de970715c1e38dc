package com.calvotro.myweek

/** One colour of the colour row: its index in R.array.color_selects (the stored colorID) and its drawable. */
class ColorItem(@JvmField val id: Int, @JvmField val colorRes: Int)

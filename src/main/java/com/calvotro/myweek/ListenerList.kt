package com.calvotro.myweek

/** A list of listeners (the month calendar's page and selection listeners, a transition's animators). */
class ListenerList : ArrayList<Any?>()

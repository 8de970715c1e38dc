package com.calvotro.myweek

/** Companion "Builder" handle of CSAnalyticsEvent; events are made with its constructor. */
class AnalyticsEventBuilder

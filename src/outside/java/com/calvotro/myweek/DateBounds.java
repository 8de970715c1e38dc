/*
 * Holds a nullable timestamp and a constant ZERO of 0. Loading the class also runs CalendarUtils
 * computations on CalendarMonth values for 1900 with month 0 and 2100 with month 11.
 */
package com.calvotro.myweek;

import java.util.Calendar;

public final class DateBounds {
  public static final int ZERO;

  /**
   * Boxed so it can stay null until a value is set.
   */
  public Long timestamp;

  static {
    ZERO = 0;
    CalendarMonth month = CalendarMonth.of(1900, 0);
    Calendar calendar = CalendarUtils.createCalendar(null);
    calendar.setTimeInMillis(month.timeInMillis);
    CalendarUtils.truncateToDay(calendar).getTimeInMillis();

    CalendarMonth month2 = CalendarMonth.of(2100, 11);
    Calendar calendar2 = CalendarUtils.createCalendar(null);
    calendar2.setTimeInMillis(month2.timeInMillis);
    CalendarUtils.truncateToDay(calendar2).getTimeInMillis();
  }
}

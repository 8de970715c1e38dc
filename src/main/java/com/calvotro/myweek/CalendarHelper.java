package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import com.calvotro.myweek.data.entity.Reminder;
import com.calvotro.myweek.extension.realm.RealmExtensionsSingleKt;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.temporal.TemporalAdjusters;

import java.util.ArrayList;

/**
 * Kinds in the build: 13 the month calendar's grid (buildCalendarGrid, target = first day of the
 * week), 14 the calendar page's presenter (loadReminders, target = MonthCalendarFragment), 15 and 28 the
 * calendar view's holders. Kind 27 (a date picker's time zone) is kept out with its user PickerConfig
 * (src/outside/java/com/calvotro/myweek/CalendarHelperPickerKind.java.txt).
 * Each method serves one role and casts target to the type that role stores. Calling a method
 * whose role does not match the instance's kind fails with ClassCastException.
 */
public class CalendarHelper {
   // Selects which of the merged callback roles this instance plays.
   public final int kind;
   /**
    * Null when built with the (kind, unused) constructor. buildCalendarGrid then starts weeks on
    * Monday, since null is not SUNDAY.
    */
   public Object target;

   public void onLoadingStart(int position) {
   }

   public void onLoadingEnd(int position) {
   }

   public CalendarHelper(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   public void onScroll(int position, float maxOverScroll) {
   }

   /**
    * Leaves target null.
    */
   public CalendarHelper(int kind, boolean unused) {
      this.kind = kind;
   }

   /**
    * Returns a header plus day cells for each month from start's month through end's month. target
    * must be a DayOfWeek or null.
    */
   public ArrayList<CalendarItem> buildCalendarGrid(LocalDate start, LocalDate end) {
      ArrayList<CalendarItem> grid = new ArrayList<>();
      // The +1 includes end's month: a result of 2 builds 3 months. A result of -1 or less gives
      // an empty grid.
      int totalMonths = DateTimeUtils.monthsBetween(start, end) + 1;
      LocalDate current = start;
      // Only the year and month of current are used. A start in mid-month still yields whole
      // months, and the day clamping in plusMonths (Jan 31 → Feb 28) has no effect.
      for (int monthIndex = 0; monthIndex < totalMonths; monthIndex++) {
         int year = current.getYear();
         Month month = current.getMonth();
         MonthItem header = new MonthItem(current);
         int monthValue = month.getValue();
         ArrayList days = new ArrayList<>();
         LocalDate day = LocalDate.of(year, monthValue, 1);
         // DayOfWeek runs from Monday=1 to Sunday=7. A month starting on Wednesday gets 3 leading
         // cells when target is SUNDAY and 2 otherwise; a month starting on Sunday gets 0 and 6.
         DayOfWeek sunday = DayOfWeek.SUNDAY;
         // Number of empty cells before the first day, depending on the configured first day of week.
         int leading = (DayOfWeek) this.target == sunday ? day.getDayOfWeek() == sunday ? 0 : day.getDayOfWeek().getValue()
               : day.getDayOfWeek().getValue() - 1;
         int lengthOfMonth = day.lengthOfMonth();
         LocalDate lastDay = day.with(TemporalAdjusters.lastDayOfMonth());
         Intrinsics.checkNotNullExpressionValue(lastDay, "with(...)");
         // Trailing cells fill the last week: a month ending on Thursday (4) gets 3 with a Monday
         // start and 2 with a Sunday start; one ending on Sunday gets 0 and 6.
         int trailing = (DayOfWeek) this.target == sunday ? lastDay.getDayOfWeek() == sunday ? 6 : 6 - lastDay.getDayOfWeek().getValue()
               : 7 - lastDay.getDayOfWeek().getValue();
         // leading + days + trailing is always a multiple of 7. Example with a Monday start: a
         // 31-day month starting Wednesday gives 2 + 31 + 2 = 35.
         int filled = 0;
         DayPlaceholder empty;
         while (true) {
            // Assigned before the check, so empty is set for the trailing loop even when leading
            // is 0.
            empty = DayPlaceholder.EMPTY;
            if (filled >= leading) {
               break;
            }
            days.add(empty);
            filled++;
         }

         // After this loop, day is the first of the next month and is not read again.
         for (int i = 0; i < lengthOfMonth; i++) {
            Intrinsics.checkNotNullExpressionValue(day, "element");
            days.add(new DayItem(day));
            day = day.plusDays(1L);
         }

         for (int i = 0; i < trailing; i++) {
            days.add(empty);
         }

         // Each month contributes its header followed by its day cells.
         grid.add(header);
         grid.addAll(days);
         current = current.plusMonths(1L);
         Intrinsics.checkNotNullExpressionValue(current, "plusMonths(...)");
      }

      return grid;
   }

   /**
    * target must be the MonthCalendarFragment; its lifecycle ends the load.
    */
   public void loadReminders(LocalDate start, LocalDate end) {
      // All reminders are loaded and mapped on the io scheduler, and the range filter runs after
      // that. Results reach the target on the main thread until its lifecycle ends.
      Single remSingle = RealmExtensionsSingleKt.queryAsSingle(new Reminder(), null, null, ReminderFilter.FILTER_18).observeOn(Schedulers.io())
            .map(new ResultMapper(13));
      Intrinsics.checkNotNullExpressionValue(remSingle, "map(...)");
      Single ioSingle = remSingle.subscribeOn(Schedulers.io());
      // ClickDispatcher kind 1 takes end before start.
      ClickDispatcher rangeFilter = new ClickDispatcher(1, end, start);
      Object scoped = RxHelper.observeOnMain(ioSingle.map(new RoutineMapFunction(rangeFilter, 1)), "observeOn(...)")
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((MonthCalendarFragment) this.target)));
      Intrinsics.checkExpressionValueIsNotNull(scoped, "this.`as`(AutoDispose.autoDisposable(provider))");
      SingleSubscribeProxy proxy = (SingleSubscribeProxy) scoped;
      ActionHandler handler = new ActionHandler(this, 7);
      // Passing an error consumer keeps a failed load away from RxJava's global error handler.
      proxy.subscribe(new SuccessConsumer(handler, 16), new ErrorCallback(15));
   }


}

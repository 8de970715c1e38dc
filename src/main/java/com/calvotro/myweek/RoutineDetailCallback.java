/*
 * A Kotlin Function1 that the kind field routes to one of two results on the routine-detail
 * screen. Both branches read the presenter's delegate and cast it to RoutineDetailActivity. Kind 0
 * takes a Routine, reports a successful result, and closes the activity. Every other kind takes a
 * Pair of a routine list and a page index. It pushes the list into both the activity and its
 * adapter, then jumps the ViewPager2 to that page.
 */
package com.calvotro.myweek;

import kotlin.Pair;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewpager2.widget.ViewPager2;

import com.calvotro.myweek.data.entity.Routine;
import com.calvotro.myweek.ui.activity.RoutineDetailActivity;

import java.util.List;

public final class RoutineDetailCallback extends Lambda implements Function1 {
  public final int kind;
  public final ActivityHolder presenter;

  public RoutineDetailCallback(ActivityHolder routineDetailPresenter, int kind) {
    super(1);
    this.kind = kind;
    this.presenter = routineDetailPresenter;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0: {
        Routine routine = (Routine) obj;
        RoutineDetailActivity routineDetailActivity = (RoutineDetailActivity) (RoutineDetailView) this.presenter.delegate;
        // -1 is Activity.RESULT_OK, which the calling screen receives when this activity finishes.
        routineDetailActivity.setResult(-1);
        routineDetailActivity.finish();
        return Unit.INSTANCE;
      }
      default: {
        Pair pair = (Pair) obj;
        RoutineDetailView view = (RoutineDetailView) this.presenter.delegate;
        Object first = pair.getFirst();
        Intrinsics.checkNotNullExpressionValue(first, "<get-first>(...)");
        List list = (List) first;
        // The pair's second value is the page index to show. It is unboxed through Number, so any
        // numeric box type works.
        int page = ((Number) pair.getSecond()).intValue();
        RoutineDetailActivity activity = (RoutineDetailActivity) view;
        activity.getClass();
        activity.setRoutines(list);
        RoutineDetailAdapter routineDetailAdapter = activity.routineDetailAdapter;
        // The adapter must already be created before a list arrives. If it is not, this throws the
        // Kotlin uninitialized-property exception.
        if (routineDetailAdapter == null) {
          Intrinsics.throwUninitializedPropertyAccessException("routineDetailAdapter");
          throw null;
        }
        routineDetailAdapter.setRoutines(list);
        ViewPager2 viewPager = activity.getBinding().viewPager;
        // ViewPager2 refuses page changes during a fake drag, so the call fails here with the same
        // message instead.
        if (viewPager.isFakeDragging()) {
          throw new IllegalStateException("Cannot change current item when ViewPager2 is fake dragging");
        }
        // Jump to the selected page without animation
        viewPager.setCurrentItem(page, false);
        return Unit.INSTANCE;
      }
    }
  }
}

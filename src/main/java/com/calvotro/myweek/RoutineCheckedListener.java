/*
 * Saves a routine's checked state when its list checkbox is toggled. The listener reads the
 * routine at its captured position from the adapter and wraps the update in a Single from
 * RoutineCheckUpdate. It runs that Single on the io scheduler, delivers on the main thread, and
 * binds the subscription to the presenter view's lifecycle through AutoDispose; success and error
 * each go to their own consumer.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;

import com.calvotro.myweek.data.entity.Routine;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class RoutineCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final RoutineListAdapter owner;
    public final int position;

    public RoutineCheckedListener(RoutineListAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        RoutineListAdapter adapter = this.owner;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // The index is the one captured when the listener was made, so if the list has changed
        // since, this picks whatever routine now sits at that index.
        Routine routine = (Routine) adapter.getRoutines().get(this.position);
        RoutinePresenter routinePresenter = adapter.presenter;
        routinePresenter.getClass();
        Intrinsics.checkNotNullParameter(routine, "routine");
        Single single = Single.create(new RoutineCheckUpdate(routine, checked));
        Intrinsics.checkNotNullExpressionValue(single, "create(...)");
        Object proxy = RxHelper.observeOnMain(
                single.subscribeOn(Schedulers.io()),
                "observeOn(...)")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(routinePresenter.view)));
        Intrinsics.checkExpressionValueIsNotNull(proxy, "this.`as`(AutoDispose.autoDisposable(provider))");
        SingleSubscribeProxy singleSubscribeProxy = (SingleSubscribeProxy) proxy;
        DismissDecision dismissDecision = new DismissDecision(routinePresenter, 1);
        singleSubscribeProxy.subscribe(new SuccessConsumer(dismissDecision, 3), new ErrorConsumer(9));
    }
}

/*
 * Dialog button listener whose mode picks one of three actions on the target and payload given at
 * construction: mode 0 opens a Uri from a Context, mode 1 runs a Reminder through an Rx Single
 * bound to the reminder adapter's presenter, and any other mode does the same for a Routine
 * through the routine adapter's holder. The constructor's mode must match the types passed,
 * because each branch casts target and payload without checking them. The clicked dialog and
 * button index are not read.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.calvotro.myweek.data.entity.Reminder;
import com.calvotro.myweek.data.entity.Routine;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final Comparable payload;

    public DialogActionListener(Object target, Comparable payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Modes 0 and 1 are matched exactly; every other value falls to the Routine branch.
        switch (this.mode) {
            case 0: {
                Context context = (Context) this.target;
                Intrinsics.checkParameterIsNotNull(context, "$this_shouldOpenUrlInApp");
                Uri uri = (Uri) this.payload;
                Intrinsics.checkParameterIsNotNull(uri, "$this_apply");
                DateTimeUtils.openUri(context, uri);
                return;
            }
            case 1: {
                ReminderDetailAdapter reminderAdapter = (ReminderDetailAdapter) this.target;
                Intrinsics.checkParameterIsNotNull(reminderAdapter, "this$0");
                Reminder reminder = (Reminder) this.payload;
                Intrinsics.checkParameterIsNotNull(reminder, "$reminder");
                PresenterWrapper presenterWrapper = reminderAdapter.presenter;

                // subscribeOn(io) moves the emission, and so the doOnSuccess side effect, onto an
                // IO thread; the result then passes through RxHelper.observeOnMain, and as(...)
                // ties the subscription to the lifecycle of the presenter's target so AutoDispose
                // disposes it when that lifecycle ends.
                Object obj = RxHelper.observeOnMain(Single.just(reminder).subscribeOn(Schedulers.io()).doOnSuccess(new ErrorCallback(28)), "observeOn(...)")
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((ActivityView) presenterWrapper.target)));
                Intrinsics.checkExpressionValueIsNotNull(obj, "this.`as`(AutoDispose.autoDisposable(provider))");
                SingleSubscribeProxy singleSubscribeProxy = (SingleSubscribeProxy) obj;

                ViewStateAction viewStateAction = new ViewStateAction(presenterWrapper, 0);

                // The success consumer wraps a ViewStateAction built on the same presenter, so the
                // view update goes through the presenter whose lifecycle scopes the subscription.
                singleSubscribeProxy.subscribe(new SuccessConsumer(viewStateAction, 24), new ErrorCallback(29));
                return;
            }
            default: {
                RoutineDetailAdapter routineDetailAdapter = (RoutineDetailAdapter) this.target;
                Intrinsics.checkParameterIsNotNull(routineDetailAdapter, "this$0");
                Routine routine = (Routine) this.payload;
                Intrinsics.checkParameterIsNotNull(routine, "$routine");
                ActivityHolder activityHolder = routineDetailAdapter.presenter;

                // Same chain as the Reminder branch, scoped to the lifecycle of the holder's
                // delegate view.
                Object obj2 = RxHelper.observeOnMain(Single.just(routine).subscribeOn(Schedulers.io()).doOnSuccess(new ErrorConsumer(6)), "observeOn(...)")
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((RoutineDetailView) activityHolder.delegate)));
                Intrinsics.checkExpressionValueIsNotNull(obj2, "this.`as`(AutoDispose.autoDisposable(provider))");
                SingleSubscribeProxy singleSubscribeProxy2 = (SingleSubscribeProxy) obj2;

                RoutineDetailCallback routineCallback = new RoutineDetailCallback(activityHolder, 0);

                singleSubscribeProxy2.subscribe(new SuccessConsumer(routineCallback, 1), new ErrorConsumer(7));
                return;
            }
        }
    }
}

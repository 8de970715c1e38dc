/*
 * Stores a settings preference and loads routine details on behalf of a delegate object. When the
 * checkbox changes, it saves the flag to the delegate's SharedPreferences and refreshes the
 * widgets. loadRoutine queries Routine objects as a Single and runs two ConcatMapper steps on the
 * io scheduler, one built from tableId and one from routineId. It then switches to the main thread
 * and delivers the result to a RoutineDetailCallback.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import com.calvotro.myweek.data.entity.Routine;
import com.calvotro.myweek.extension.realm.RealmExtensionsSingleKt;
import com.calvotro.myweek.ui.activity.WidgetConfigureActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class ActivityHolder implements ItemSettingListener {
    /**
     * Each method casts this to a different type: WidgetConfigureActivity in onCheckChanged and
     * RoutineDetailView in loadRoutine. A delegate of another type throws ClassCastException.
     */
    public Object delegate;

    @Override
    public void onCheckChanged(boolean show) {
        SharedPreferences.Editor edit = AppContextProvider.getPreferences((WidgetConfigureActivity) this.delegate).edit();
        edit.putBoolean("SETTINGS_WIDGET_SHOW_FINISHED_EVENT", show);
        edit.apply();
        WidgetUpdater.refresh();
    }

    public void loadRoutine(String tableId, String routineId) {
        Intrinsics.checkNotNullParameter(tableId, "tableId");
        Intrinsics.checkNotNullParameter(routineId, "routineId");
        Single observeOn = RealmExtensionsSingleKt.queryAsSingle(new Routine(), null, null, null).observeOn(Schedulers.io());
        Single mapped = observeOn.map(new ConcatMapper(new ReminderQuery(tableId, 5), 10));
        Intrinsics.checkNotNullExpressionValue(mapped, "map(...)");
        Single observeOn2 = mapped.observeOn(Schedulers.io());
        Single flatMap = observeOn2.flatMap(new ConcatMapper(new ReminderQuery(routineId, 3), 9));
        Single checkExpression = RxHelper.observeOnMain(flatMap, "observeOn(...)");
        RoutineDetailView activityRef = (RoutineDetailView) this.delegate;
        // The subscription is tied to the delegate's lifecycle, so AutoDispose disposes it when
        // that lifecycle ends.
        Object scoped = checkExpression.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityRef)));
        Intrinsics.checkExpressionValueIsNotNull(scoped, "this.`as`(AutoDispose.autoDisposable(provider))");
        ((SingleSubscribeProxy) scoped).subscribe(new SuccessConsumer(new RoutineDetailCallback(this, 1), 0), new ErrorConsumer(5));
    }

    public ActivityHolder(Object delegate) {
        this.delegate = delegate;
    }
}


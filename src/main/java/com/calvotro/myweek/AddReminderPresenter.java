package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.schedulers.Schedulers;

import java.time.ZoneId;

/**
 * The add-reminder screen's presenter; view is the AddReminderActivity.
 */
public class AddReminderPresenter extends BasePresenter {

    public void loadLocalTimeZone() {
        // Looks up the city stored for the device's zone ID, such as "Europe/Paris". Success and
        // error both go to ReminderCallback, with different kinds.
        String localZone = ZoneId.systemDefault().getId();
        // ZoneId.getId does not return null, so this check always passes.
        Intrinsics.checkNotNull(localZone);
        // subscribeOn puts the query on the io scheduler. view must be a ReminderView, or the cast
        // throws. The AutoDispose scope is tied to its lifecycle, so the result is dropped once
        // that lifecycle ends.
        Object scoped = RxHelper.observeOnMain(DatabaseHolder.queryCitySingleOnIo(localZone).subscribeOn(Schedulers.io()), "observeOn(...)")
              .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((ReminderView) this.view)));
        Intrinsics.checkExpressionValueIsNotNull(scoped, "this.`as`(AutoDispose.autoDisposable(provider))");
        SingleSubscribeProxy proxy = (SingleSubscribeProxy) scoped;
        ReminderCallback resultCallback = new ReminderCallback(this, 3);
        SuccessConsumer resultConsumer = new SuccessConsumer(resultCallback, 4);
        ReminderCallback errorCallback = new ReminderCallback(this, 4);
        // The first consumer gets the city, the second the error.
        proxy.subscribe(resultConsumer, new SuccessConsumer(errorCallback, 5));
    }
}

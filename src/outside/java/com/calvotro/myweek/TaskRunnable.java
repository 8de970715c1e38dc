/*
 * One Runnable type that serves many deferred jobs. The mode fixed at construction picks a branch
 * in run, and the three untyped fields holder, primary and fallback carry that branch's inputs,
 * each cast to the type the branch expects. The branches gate SDK calls on an enabled flag, update
 * constraint-proxy receivers, dispatch crash reports, apply view bounds, release Realm listeners
 * and references, deliver a Callable's result through a Handler, start work, and start an insets
 * animation. Passing objects of other types for a mode makes run throw ClassCastException.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.microsoft.appcenter.crashes.Crashes;

import io.realm.DynamicRealmObject;
import io.realm.RealmObject;

import java.util.UUID;
import java.util.concurrent.Callable;

public final class TaskRunnable implements Runnable {

    public final int mode;
    /**
     * The role of each of these three fields depends on mode, and the constructors differ in which
     * argument lands in which field, so check the constructor used for a mode before changing run.
     */
    public Object holder;
    public Object primary;
    public Object fallback;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Crashes crashes = (Crashes) holder;
                // Runs primary only while the Crashes instance is enabled; when it is disabled,
                // fallback runs if given, and otherwise the call is logged and dropped.
                if (crashes.isInstanceEnabled()) {
                    ((Runnable) primary).run();
                } else {
                    Runnable fallbackRunnable = (Runnable) fallback;
                    if (fallbackRunnable != null) {
                        fallbackRunnable.run();
                    } else {
                        crashes.getClass();
                        AppCenterSupport.error("AppCenter", "Crashes service disabled, discarding calls.");
                    }
                }
                break;
            }
            case 1: {
                SdkCore core = (SdkCore) holder;
                core.getClass();
                Runnable runnable;
                // The enabled preference defaults to true, so a missing value counts as enabled;
                // when disabled without a fallback, an info message is logged and nothing runs.
                if (AppCenterSupport.preferences.getBoolean("enabled", true)) {
                    runnable = (Runnable) primary;
                } else {
                    runnable = (Runnable) fallback;
                    if (runnable == null) {
                        AppCenterSupport.info("AppCenter", "App Center SDK is disabled.");
                        return;
                    }
                }
                runnable.run();
                break;
            }
            case 2: {
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) holder;
                Context context = (Context) fallback;
                Intent intent = (Intent) primary;
                try {
                    // Each flag defaults to false, so a missing extra disables that proxy receiver
                    // component.
                    boolean batteryNotLowEnabled = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryChargingEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLowEnabled = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkStateEnabled = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    String message = "Updating proxies: (BatteryNotLowProxy (" + batteryNotLowEnabled + "), " + "BatteryChargingProxy (" + batteryChargingEnabled + "), " + "StorageNotLowProxy (" + storageNotLowEnabled + "), " + "NetworkStateProxy (" + networkStateEnabled + "), ";
                    LogFactory.get().debug(ConstraintProxyUpdateReceiver.TAG, message);
                    ComponentHelper.setComponentEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLowEnabled);
                    ComponentHelper.setComponentEnabled(context, ConstraintProxy$BatteryChargingProxy.class, batteryChargingEnabled);
                    ComponentHelper.setComponentEnabled(context, ConstraintProxy$StorageNotLowProxy.class, storageNotLowEnabled);
                    ComponentHelper.setComponentEnabled(context, ConstraintProxy$NetworkStateProxy.class, networkStateEnabled);
                } finally {
                    // Finishing the pending broadcast in finally completes it even when logging or
                    // a component toggle throws.
                    pendingResult.finish();
                }
                break;
            }
            case 3: {
                TelemetryLog log = (TelemetryLog) primary;
                // Only ErrorLog entries produce a report; handled-error and attachment logs are
                // skipped quietly, and any other log type is logged as a warning.
                if (log instanceof ErrorLog) {
                    ErrorLog errorLog = (ErrorLog) log;
                    CrashReport report = ((Crashes) ((CalendarHelper) holder).crashes).buildErrorReport(errorLog);
                    UUID uuid = errorLog.id;
                    // Without a matching report only a warning is logged. In async mode the stored
                    // error log files for this ID are removed before the report callback is posted
                    // to the UI thread; otherwise the callback is posted without removing them.
                    if (report == null) {
                        AppCenterSupport.warn("AppCenterCrashes", "Cannot find crash report for the error log: " + uuid);
                    } else if (((CrashesTask) fallback).isAsync()) {
                        ((Crashes) ((CalendarHelper) holder).crashes).removeAllStoredErrorLogFiles(uuid);
                        UiThread.post(new CrashReportCallback(this, report));
                    } else {
                        UiThread.post(new CrashReportCallback(this, report));
                    }
                } else if (!(log instanceof HandledErrorLog)) {
                    if (!(log instanceof ErrorAttachmentLog)) {
                        AppCenterSupport.warn("AppCenterCrashes", "A different type of log comes to crashes: ".concat(log.getClass().getName()));
                    }
                }
                break;
            }
            case 4: {
                RectHelper helper = (RectHelper) primary;
                // getClass only forces a null check on the helper; the bounds are applied through
                // the static method, with holder as the Rect.
                helper.getClass();
                View view = (View) fallback;
                RectHelper.applyBounds((Rect) holder, view);
                break;
            }
            case 5: {
                // Cases 5 to 8 share one teardown: if the realm is still open, the change listener
                // is removed from the bound object and the realm is closed. The object's reference
                // count is released in every case, even when the realm was already closed. They
                // differ only in object kind (typed or dynamic), binding class and listener type.
                RealmCore managedRealm = (ManagedRealm) primary;
                boolean closed = managedRealm.isClosed();
                ToolbarBinding binding = (ToolbarBinding) holder;
                if (!closed) {
                    RealmObject.removeChangeListener((RealmEntity) binding.target, (RealmObjectListener) fallback);
                    managedRealm.close();
                }
                ((ReferenceCounter) ((ObservableFactory) binding.factory).objectRefs.get()).release((RealmEntity) binding.target);
                break;
            }
            case 6: {
                RealmCore managedRealm2 = (ManagedRealm) primary;
                boolean closed = managedRealm2.isClosed();
                ItemSettingBaseBinding binding = (ItemSettingBaseBinding) holder;
                if (!closed) {
                    RealmObject.removeChangeListener((RealmEntity) binding.target, (RealmListener) fallback);
                    managedRealm2.close();
                }
                ((ReferenceCounter) ((ObservableFactory) binding.factory).objectRefs.get()).release((RealmEntity) binding.target);
                break;
            }
            case 7: {
                RealmCore realmCore = (DynamicRealmHandle) primary;
                boolean closed = realmCore.isClosed();
                ToolbarBinding binding = (ToolbarBinding) holder;
                if (!closed) {
                    RealmObject.removeChangeListener((DynamicRealmObject) binding.target, (RealmObjectListener) fallback);
                    realmCore.close();
                }
                ((ReferenceCounter) ((ObservableFactory) binding.factory).objectRefs.get()).release((DynamicRealmObject) binding.target);
                break;
            }
            case 8: {
                RealmCore realmCore2 = (DynamicRealmHandle) primary;
                boolean closed = realmCore2.isClosed();
                ItemSettingBaseBinding binding = (ItemSettingBaseBinding) holder;
                if (!closed) {
                    RealmObject.removeChangeListener((DynamicRealmObject) binding.target, (RealmListener) fallback);
                    realmCore2.close();
                }
                ((ReferenceCounter) ((ObservableFactory) binding.factory).objectRefs.get()).release((DynamicRealmObject) binding.target);
                break;
            }
            case 9:
                // An Exception from the Callable leaves obj null, and the handler still posts the
                // callback, which then receives null.
                Object obj = null;
                try {
                    obj = ((Callable) primary).call();
                } catch (Exception unused) {
                }
                ((Handler) holder).post(new DispatchBlock(
                        14,
                        (ValueReceiver) (ValueCallback) fallback,
                        obj
                ));
                break;
            case 10: {
                WorkToken token = (WorkToken) fallback;
                WorkExtras extras = (WorkExtras) holder;
                WorkProcessor processor = (WorkProcessor) primary;
                // Hands the token and extras to the processor on the thread that runs this task.
                processor.startWork(token, extras);
                break;
            }
            default: {
                ToolbarItemBinding toolbarItemBinding = (ToolbarItemBinding) fallback;
                // Prepares the view with the toolbar binding, then starts the animator held in
                // holder.
                InsetsAnimator.prepare((View) primary, toolbarItemBinding);
                ((ValueAnimator) holder).start();
                break;
            }
        }
    }

    /**
     * General constructor that takes holder first; the mode chooses the branch run will take.
     */
    public TaskRunnable(Object holder, Object primary, Object fallback, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.primary = primary;
        this.fallback = fallback;
    }

    /**
     * Mode 10 checks the processor here, so a missing processor fails at construction instead of
     * when run.
     */
    public TaskRunnable(WorkProcessor processor, WorkToken token, WorkExtras extras) {
        this.mode = 10;
        Intrinsics.checkNotNullParameter(processor, "processor");
        this.primary = processor;
        this.fallback = token;
        this.holder = extras;
    }

    /**
     * Mode 9 with all three fields left null; they are public and must be set before run, which
     * casts them to Callable, Handler and callback.
     */
    public TaskRunnable() {
        this.mode = 9;
    }

    /**
     * Mode 11 stores the view, toolbar binding and animator for the prepare-then-start step in
     * run.
     */
    public TaskRunnable(View view, InsetsAnimationState insetsAnimationState, ToolbarItemBinding toolbarItemBinding, ValueAnimator valueAnimator) {
        this.mode = 11;
        this.primary  = view;
        this.fallback = toolbarItemBinding;
        this.holder   = valueAnimator;
    }

    /**
     * Same as the general constructor but with primary first and holder last; the mode sets the
     * branch.
     */
    public TaskRunnable(Object primary, Object fallback, Object holder, int mode, boolean primaryFirst) {
        this.mode = mode;
        this.primary  = primary;
        this.fallback = fallback;
        this.holder   = holder;
    }
}

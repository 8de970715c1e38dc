/*
 * One click callback serves several controls of the add-reminder screen, and the index given at
 * construction picks which action invoke runs. Branch 0 receives a ColorItem; every other branch
 * receives the clicked View. The picker branches close all pickers and then open one, so only one
 * is visible at a time. The save branch checks the name, copies the activity's current field
 * values into a Reminder and hands it to the presenter through an Rx Single bound to the presenter
 * view's lifecycle. All branches read and write fields of the one AddReminderActivity they hold.
 */
package com.calvotro.myweek;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import com.calvotro.myweek.data.entity.Reminder;
import com.calvotro.myweek.data.entity.ZCity;
import com.calvotro.myweek.ui.activity.AddReminderActivity;
import com.calvotro.myweek.ui.activity.CityTimeZoneActivity;
import com.calvotro.myweek.ui.view.picker.DateAndTimePicker;
import com.calvotro.myweek.ui.view.picker.DurationPicker;
import com.calvotro.myweek.ui.view.picker.RepeatPicker;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Extending Kotlin's Lambda and implementing Function1 lets one instance be passed wherever a
 * one-argument Kotlin function is expected.
 */
public final class AddReminderClickHandler extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke: 0 to 7 each have their own branch, and any other value,
     * including a negative one, runs the note-field branch.
     */
    public final int index;
    public final AddReminderActivity activity;

    public AddReminderClickHandler(AddReminderActivity activity, int index) {
        // Arity 1 matches the single argument that Function1.invoke takes.
        super(1);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch returns Unit.INSTANCE, Kotlin's value for a function with no result.
        Unit unit = Unit.INSTANCE;
        AddReminderActivity activity = this.activity;
        switch (index) {
            case 0:
                // Only this branch casts its argument to ColorItem; the other branches cast it to
                // View, so any other argument type throws ClassCastException.
                ColorItem colorItem = (ColorItem) obj;
                Intrinsics.checkNotNullParameter(colorItem, "color");
                activity.colorId = colorItem.id;
                // The colour choice is recorded as an unsaved edit on the activity.
                activity.hasUnsavedChanges = true;
                AddReminderActivity.hidePickers(activity);
                return unit;
            case 1:
                // The current city, which may be null, is sent under the "SELECTED" extra. The
                // picked city comes back to this activity with request code 6001.
                Intrinsics.checkNotNullParameter((View) obj, "it");
                AddReminderActivity.hidePickers(activity);
                ZCity city = activity.city;
                Pair[] pairs = new Pair[1];
                pairs[0] = new Pair("SELECTED", city);
                Intent intent = new Intent(activity, CityTimeZoneActivity.class);
                intent.putExtras(BundleKt.bundleOf(pairs));
                activity.startActivityForResult(intent, 6001);
                return unit;
            case 2:
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                AddReminderActivity.hidePickers(activity);
                // Cases 2, 3 and 6 follow one pattern: close every picker, show the chosen one
                // with state 3, mark its row active, then take focus off the clicked view. The
                // three branches use the same state value.
                RepeatPicker repeatPicker = activity.getBinding().repeatPicker;
                Intrinsics.checkNotNullExpressionValue(repeatPicker, "repeatPicker");
                ViewUtils.setViewState(3, repeatPicker, false);
                activity.getBinding().repeatItem.setActive(true);
                ViewUtils.releaseFocus(view);
                return unit;
            case 3:
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                AddReminderActivity.hidePickers(activity);
                DurationPicker durationPicker = activity.getBinding().durationPicker;
                Intrinsics.checkNotNullExpressionValue(durationPicker, "durationPicker");
                ViewUtils.setViewState(3, durationPicker, false);
                activity.getBinding().durationItem.setActive(true);
                ViewUtils.releaseFocus(view2);
                return unit;
            case 4:
                Intrinsics.checkNotNullParameter((View) obj, "it");
                // Back finishes the activity at once; nothing is saved and no prompt is shown.
                activity.logMessage("addReminder.back");
                activity.finish();
                return unit;
            case 5:
                Intrinsics.checkNotNullParameter((View) obj, "it");
                activity.logMessage("addReminder.save");
                // Only a zero-length name is rejected, so a name of spaces passes. On rejection an
                // alert is shown and nothing is saved.
                if (activity.getBinding().nameInput.getText().length() == 0) {
                    String string = activity.getString(R.string.add_routine_alert_empty_name);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    AlertBuilder alertBuilder = new AlertBuilder(activity);
                    String string2 = activity.getString(R.string.add_routine_alert_title);
                    AlertParams alertParams = alertBuilder.params;
                    alertParams.title = string2;
                    alertParams.message = string;
                    alertBuilder.setPositiveButton(R.string.add_routine_alert_ok, new OkClickListener(0));
                    alertBuilder.show();
                } else if (activity.city != null) {
                    // Mode 0 builds a new Reminder; any other mode overwrites the activity's
                    // existing reminder.
                    if (activity.mode == 0) {
                        AddReminderPresenter presenter = activity.getPresenter();
                        String name = activity.getBinding().nameInput.getText();
                        LocalDateTime localDateTime = activity.mDate;
                        // mDate is a Kotlin lateinit property: reading it before assignment throws
                        // UninitializedPropertyAccessException, and the following throw is never
                        // reached.
                        if (localDateTime == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mDate");
                            throw null;
                        }
                        ZCity zCity = activity.city;
                        Intrinsics.checkNotNull(zCity);
                        int duration = activity.duration;
                        int repeatType = activity.repeatType;
                        int repeatUnit = activity.repeatUnit;
                        String note = activity.getBinding().noteInput.getText();
                        int colorId = activity.colorId;
                        Intrinsics.checkNotNullParameter(name, "name");
                        Reminder reminder = new Reminder();
                        reminder.setReminderName(name);
                        // The local date-time is read at the city's fixed offset and turned into
                        // epoch milliseconds. For example, 09:00 with secondsFromGMT 3600 becomes
                        // the instant 08:00 UTC, and that epoch second is then multiplied by 1000.
                        // The stored offset is used instead of zone rules.
                        reminder.setTimestamp(
                                localDateTime.toEpochSecond(ZoneOffset.ofTotalSeconds(zCity.getSecondsFromGMT())) *
                                        1000);
                        reminder.setYear(localDateTime.getYear());
                        reminder.setMonth(localDateTime.getMonthValue());
                        reminder.setDay(localDateTime.getDayOfMonth());
                        // The time of day is stored as seconds since midnight; 09:30 gives 34200.
                        reminder.setSecond(localDateTime.toLocalTime().toSecondOfDay());
                        reminder.setTimeZoneName(zCity.getTimezone());
                        // The numeric city ID is stored as a String.
                        reminder.setCityID(String.valueOf(zCity.getCityID()));
                        reminder.setTimeZoneAbbreviationId(zCity.getNameAbbreviation());
                        reminder.setSecondsFromGMT(zCity.getSecondsFromGMT());
                        reminder.setReminderNote(note);
                        reminder.setRepeatType(repeatType);
                        reminder.setRepeatUnit(repeatUnit);
                        reminder.setDuration(duration);
                        reminder.setColorID(colorId);
                        // Pipeline: wrap the built reminder in a Single, subscribe on the io
                        // scheduler, run the doOnSuccess step selected by 2, observe on the main
                        // thread, and dispose the subscription through AutoDispose when the
                        // presenter view's lifecycle ends.
                        Object autoDisposed = RxHelper.observeOnMain(Single.just(reminder).subscribeOn(Schedulers.io())
                                        .doOnSuccess(new ErrorCallback(2)),
                                "observeOn(...)")
                                .as(AutoDispose.autoDisposable(
                                        AndroidLifecycleScopeProvider.from((ReminderView) presenter.view)));
                        Intrinsics.checkExpressionValueIsNotNull(autoDisposed,
                                "this.`as`(AutoDispose.autoDisposable(provider))");
                        SingleSubscribeProxy proxy = (SingleSubscribeProxy) autoDisposed;
                        ReminderCallback callback = new ReminderCallback(presenter, 0);
                        // Success goes to ReminderCallback in mode 0 wrapped by SuccessConsumer
                        // selector 3; errors go to ErrorCallback selector 3. The edit branch below
                        // uses different selectors.
                        proxy.subscribe(new SuccessConsumer(callback, 3), new ErrorCallback(3));
                    } else {
                        AddReminderPresenter presenter = activity.getPresenter();
                        Reminder originalReminder = activity.reminder;
                        // reminder is also lateinit, and edit mode expects it to be assigned
                        // before save is tapped.
                        if (originalReminder == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("reminder");
                            throw null;
                        }
                        String name = activity.getBinding().nameInput.getText();
                        LocalDateTime localDateTime2 = activity.mDate;
                        if (localDateTime2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mDate");
                            throw null;
                        }
                        ZCity zCity2 = activity.city;
                        Intrinsics.checkNotNull(zCity2);
                        int duration = activity.duration;
                        int repeatType = activity.repeatType;
                        int repeatUnit = activity.repeatUnit;
                        String note = activity.getBinding().noteInput.getText();
                        int colorId = activity.colorId;
                        Intrinsics.checkNotNullParameter(name, "name");
                        // The existing object is changed in place, so every holder of this
                        // reference sees the new values before the Rx chain runs.
                        originalReminder.setReminderName(name);
                        originalReminder.setTimestamp(
                                localDateTime2.toEpochSecond(ZoneOffset.ofTotalSeconds(zCity2.getSecondsFromGMT())) *
                                        1000);
                        originalReminder.setYear(localDateTime2.getYear());
                        originalReminder.setMonth(localDateTime2.getMonthValue());
                        originalReminder.setDay(localDateTime2.getDayOfMonth());
                        originalReminder.setSecond(localDateTime2.toLocalTime().toSecondOfDay());
                        originalReminder.setTimeZoneName(zCity2.getTimezone());
                        originalReminder.setCityID(String.valueOf(zCity2.getCityID()));
                        originalReminder.setTimeZoneAbbreviationId(zCity2.getNameAbbreviation());
                        originalReminder.setSecondsFromGMT(zCity2.getSecondsFromGMT());
                        originalReminder.setReminderNote(note);
                        originalReminder.setRepeatType(repeatType);
                        originalReminder.setRepeatUnit(repeatUnit);
                        originalReminder.setDuration(duration);
                        originalReminder.setColorID(colorId);
                        // Same pipeline as the create branch, with doOnSuccess selector 0,
                        // ReminderCallback mode 1, SuccessConsumer selector 2 and ErrorCallback
                        // selector 1.
                        Object autoDisposed = RxHelper.observeOnMain(Single.just(originalReminder).subscribeOn(Schedulers.io())
                                        .doOnSuccess(new ErrorCallback(0)),
                                "observeOn(...)")
                                .as(AutoDispose.autoDisposable(
                                        AndroidLifecycleScopeProvider.from((ReminderView) presenter.view)));
                        Intrinsics.checkExpressionValueIsNotNull(autoDisposed,
                                "this.`as`(AutoDispose.autoDisposable(provider))");
                        SingleSubscribeProxy proxy = (SingleSubscribeProxy) autoDisposed;
                        ReminderCallback callback = new ReminderCallback(presenter, 1);
                        proxy.subscribe(new SuccessConsumer(callback, 2), new ErrorCallback(1));
                    }
                }
                return unit;
            case 6:
                View view3 = (View) obj;
                Intrinsics.checkNotNullParameter(view3, "it");
                // Opens the date-and-time picker in the same way as the repeat and duration
                // branches.
                AddReminderActivity.hidePickers(activity);
                DateAndTimePicker dateAndTimePicker = activity.getBinding().dayPicker;
                Intrinsics.checkNotNullExpressionValue(dateAndTimePicker, "dayPicker");
                ViewUtils.setViewState(3, dateAndTimePicker, false);
                activity.getBinding().dayItem.setActive(true);
                ViewUtils.releaseFocus(view3);
                return unit;
            case 7:
                Intrinsics.checkNotNullParameter((View) obj, "it");
                // Case 7 closes the pickers before focusing the name input, so no picker stays
                // open over it.
                AddReminderActivity.hidePickers(activity);
                activity.getBinding().nameInput.focus();
                activity.getBinding().nameInput.setActive(true);
                return unit;
            default:
                // Any other index focuses and activates the note input.
                Intrinsics.checkNotNullParameter((View) obj, "it");
                AddReminderActivity.hidePickers(activity);
                activity.getBinding().noteInput.focus();
                activity.getBinding().noteInput.setActive(true);
                return unit;
        }
    }
}

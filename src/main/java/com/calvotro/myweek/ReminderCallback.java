/*
 * Implements a single Kotlin one-argument function whose behavior is chosen by the integer kind
 * fixed at construction, so the presenter can hand instances to RxJava subscriptions as success
 * and error handlers. Kinds 0 and 1 close the activity with a result. Kind 2 copies a loaded
 * Reminder into the AddReminderActivity fields, binding and pickers, then either starts a city
 * lookup answered by new instances of kind 5 on success and kind 6 on error, or loads the local
 * time zone. Kinds 3 and 5 label and bind a city; kind 4 and any other kind bind a fallback city
 * and print the error.
 */
package com.calvotro.myweek;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import com.calvotro.myweek.data.entity.Reminder;
import com.calvotro.myweek.data.entity.ZCity;
import com.calvotro.myweek.ui.activity.AddReminderActivity;
import com.calvotro.myweek.ui.view.ListItemView;
import com.calvotro.myweek.ui.view.picker.DateAndTimePicker;
import com.calvotro.myweek.ui.view.picker.DurationPicker;
import com.calvotro.myweek.ui.view.picker.RepeatPicker;
import com.calvotro.myweek.ui.view.picker.WheelDurationHourPicker;
import com.calvotro.myweek.ui.view.picker.WheelDurationMinutePicker;
import com.calvotro.myweek.ui.view.picker.WheelRepeatNumPicker;
import com.calvotro.myweek.ui.view.picker.WheelRepeatTypePicker;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalDateTime;
import java.time.ZoneId;

import java.util.ArrayList;
import java.util.Iterator;

// Callbacks of the add-reminder screen, selected by kind.
public final class ReminderCallback extends Lambda implements Function1 {
    /**
     * Values other than 0 to 5 reach the default branch, which treats the argument as a Throwable.
     */
    public final int kind;
    /**
     * Each branch casts this presenter's view to AddReminderActivity, so the view must be that
     * activity or a ClassCastException follows.
     */
    public final AddReminderPresenter presenter;

    public ReminderCallback(AddReminderPresenter presenter, int kind) {
        // Passing 1 to Lambda declares the arity, matching Function1.
        super(1);
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object o) {
        Unit unit = Unit.INSTANCE;
        AddReminderPresenter presenter = this.presenter;
        switch (kind) {
            case 0: {
                // The argument is cast but not used; kinds 0 and 1 behave the same and only close
                // the screen with a result.
                Reminder reminder = (Reminder) o;
                ((AddReminderActivity) (ReminderView) presenter.view).finishWithResult();
                return unit;
            }
            case 1: {
                Reminder reminder = (Reminder) o;
                ((AddReminderActivity) (ReminderView) presenter.view).finishWithResult();
                return unit;
            }
            case 2: {
                Reminder reminder = (Reminder) o;
                ReminderView view = (ReminderView) presenter.view;
                AddReminderActivity activity = (AddReminderActivity) view;
                // The reminder is stored first because every later step reads from
                // activity.reminder rather than from the argument.
                activity.reminder = reminder;

                AddReminderBinding binding = (AddReminderBinding) activity.getBinding();
                String reminderName = activity.reminder.getReminderName();
                binding.itemName.setContent(reminderName);

                AddReminderBinding binding1 = (AddReminderBinding) activity.getBinding();
                String dateText = DateTextUtils.formatDateTime(activity.reminder.getDisplayDateTime());
                binding1.itemDate.setContent(dateText);

                AddReminderBinding binding2 = (AddReminderBinding) activity.getBinding();
                String reminderNote = activity.reminder.getReminderNote();
                binding2.itemNote.setContent(reminderNote);

                // The color id is kept on the activity and also handed to the adapter, whose
                // refresh makes the list reflect the new selection.
                int colorId = activity.colorId = activity.reminder.getColorID();
                ColorAdapter colorAdapter = activity.colorAdapter;
                colorAdapter.selectedColorId = colorId;
                colorAdapter.refresh();

                activity.mDate = activity.reminder.getDisplayDateTime();
                AddReminderBinding binding3 = (AddReminderBinding) activity.getBinding();
                ZoneId zoneId = activity.zoneId;
                DateAndTimePicker dateTimePicker = binding3.dateTimePicker;
                // The picker's zone is assigned before setDateTime, so the time is set with the
                // activity's zone already in place.
                dateTimePicker.zone = zoneId;
                AddReminderBinding binding4 = (AddReminderBinding) activity.getBinding();
                LocalDateTime time = activity.mDate;
                binding4.dateTimePicker.setDateTime(time);

                activity.duration = activity.reminder.getDuration();
                AddReminderBinding binding5 = (AddReminderBinding) activity.getBinding();
                int duration = activity.duration;
                // Splits the stored minutes into hours and leftover minutes: 125 gives 2 hours and
                // 5 minutes, 600 gives 10 hours and 0 minutes.
                int hours = duration / 60;
                DurationPicker durationPicker = binding5.durationPicker;
                durationPicker.hours = hours;
                durationPicker.minutes = duration - hours * 60;
                for (PickerBase picker : durationPicker.wheelPickers) {
                    if (picker instanceof WheelDurationHourPicker) {
                        PickerBase hourPicker = (WheelDurationHourPicker) picker;
                        int selectedHours = durationPicker.hours;
                        // Hour choices run from 0 to 8, and the loop records the index whose value
                        // equals the selected hours, so 2 selects index 2, while 10 matches
                        // nothing and leaves position at 0, the first entry.
                        Iterator iterator = CollectionsKt.listOf(new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8}).iterator();
                        int position = 0;
                        int index = 0;
                        while (iterator.hasNext()) {
                            Object value = iterator.next();
                            if (((Number) value).intValue() == selectedHours) {
                                position = index;
                            }
                            index++;
                        }
                        hourPicker.selectIndex(position);
                    }
                    if (picker instanceof WheelDurationMinutePicker) {
                        PickerBase minutePicker = (WheelDurationMinutePicker) picker;
                        int selectedMinutes = durationPicker.minutes;
                        int position = 0;
                        int index = 0;
                        // Same search over the minute options; a minute count not among
                        // createMinuteOptions leaves the wheel at index 0.
                        for (Object value : WheelDurationMinutePicker.Companion.createMinuteOptions()) {
                            if (((Number) value).intValue() == selectedMinutes) {
                                position = index;
                            }
                            index++;
                        }
                        minutePicker.selectIndex(position);
                    }
                }
                ListItemView itemDuration = ((AddReminderBinding) activity.getBinding()).itemDuration;
                // The row text is built by the duration picker from the hours and minutes just
                // stored on it.
                ListItemView.setDetail(itemDuration, ((AddReminderBinding) activity.getBinding()).durationPicker.formatDurationText());

                activity.repeatUnit = activity.reminder.getRepeatUnit();
                activity.repeatType = activity.reminder.getRepeatType();
                AddReminderBinding binding6 = (AddReminderBinding) activity.getBinding();
                int repeatUnit = activity.repeatUnit;
                int repeatType = activity.repeatType;
                RepeatPicker repeatPicker = binding6.repeatPicker;
                // The repeat unit and type are stored on the picker as indices and then passed to
                // the matching wheel's selectValue.
                repeatPicker.numIndex = repeatUnit;
                repeatPicker.typeIndex = repeatType;
                for (PickerBase picker : repeatPicker.wheels) {
                    if (picker instanceof WheelRepeatNumPicker) {
                        ((WheelRepeatNumPicker) picker).selectValue(repeatPicker.numIndex);
                    }
                    if (picker instanceof WheelRepeatTypePicker) {
                        ((WheelRepeatTypePicker) picker).selectValue(repeatPicker.typeIndex);
                    }
                }
                ListItemView itemRepeat = ((AddReminderBinding) activity.getBinding()).itemRepeat;
                // The repeat row shows the reminder's own formatted text, not a value read back
                // from the wheels.
                ListItemView.setDetail(itemRepeat, activity.reminder.formatRepeatString());

                // From here the screen treats the reminder as an existing one being edited.
                activity.isNewReminder = false;
                AddReminderPresenter reminderPresenter = activity.getPresenter();
                String cityID = activity.reminder.getCityID();
                // A null or empty city id skips the database query and loads the local time zone
                // instead.
                if (cityID != null && cityID.length() != 0) {
                    // The query is subscribed on the io scheduler, passed through
                    // RxHelper.observeOnMain, and bound by AutoDispose to the view's lifecycle, so
                    // it is disposed when that lifecycle scope ends.
                    Single single = DatabaseHolder.createCityCompletable().observeOn(Schedulers.io()).toSingle(new CityQueryCallable(cityID, 2));
                    Object proxyObject = RxHelper.observeOnMain(single.subscribeOn(Schedulers.io()), "observeOn(...)")
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((ReminderView) reminderPresenter.view)));
                    SingleSubscribeProxy proxy = (SingleSubscribeProxy) proxyObject;
                    // Success goes to a new kind 5 callback and errors to kind 6, both on the same
                    // presenter; kind 6 lands in the default branch.
                    ReminderCallback onCity = new ReminderCallback(reminderPresenter, 5);
                    SuccessConsumer cityConsumer = new SuccessConsumer(onCity, 0);
                    ReminderCallback onCityError = new ReminderCallback(reminderPresenter, 6);
                    proxy.subscribe(cityConsumer, new SuccessConsumer(onCityError, 1));
                } else {
                    reminderPresenter.loadLocalTimeZone();
                }
                return unit;
            }
            case 3: {
                ZCity city = (ZCity) o;
                // The city is relabeled with the system-zone text and flagged as local before
                // being bound.
                String text = AppContextProvider.getContext().getString(R.string.text_timezone_section_system);
                city.setNameAbbreviation(text);
                city.setLocalTimezone(true);
                ((AddReminderActivity) (ReminderView) presenter.view).bindCity(city);
                return unit;
            }
            case 4: {
                Throwable throwable = (Throwable) o;
                ReminderView view = (ReminderView) presenter.view;
                // On failure the city from createLondonTimeZoneCity is bound so the screen still
                // shows a zone; the stack trace is printed and the error is not rethrown.
                ZCity city = DatabaseHolder.createLondonTimeZoneCity();
                ((AddReminderActivity) view).bindCity(city);
                throwable.printStackTrace();
                return unit;
            }
            case 5: {
                ZCity city = (ZCity) o;
                // Handles the reminder's stored city; unlike kind 3 it changes only the label and
                // leaves the local flag as loaded.
                String text = AppContextProvider.getContext().getString(R.string.text_timezone_section_selected);
                city.setNameAbbreviation(text);
                ((AddReminderActivity) (ReminderView) presenter.view).bindCity(city);
                return unit;
            }
            default: {
                // Reached by kind 6, the error handler of the city query started in kind 2, and by
                // any unknown kind; it does the same as kind 4.
                Throwable throwable = (Throwable) o;
                ReminderView view = (ReminderView) presenter.view;
                ZCity city = DatabaseHolder.createLondonTimeZoneCity();
                ((AddReminderActivity) view).bindCity(city);
                throwable.printStackTrace();
                return unit;
            }
        }
    }
}

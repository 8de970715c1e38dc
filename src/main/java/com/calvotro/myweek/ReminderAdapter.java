/*
 * Feeds a RecyclerView with reminders, showing one placeholder row when the list is empty and
 * otherwise one row per reminder. The list lives in an observable property delegate, keyed by a
 * Kotlin property reference built in the static block, and getItems and setReminders both go
 * through it. Every count, view-type and bind call reads the list afresh. onCreateViewHolder
 * inflates the empty or the reminder layout according to the type from getItemViewType and caches
 * the row's text views. onBindViewHolder then fills them with the reminder's name, its day count,
 * its timezone city and its formatted time, and alternates background colors.
 */
package com.calvotro.myweek;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.myweek.data.entity.Reminder;

import java.time.LocalDate;

import java.util.List;

public final class ReminderAdapter extends RecyclerView.Adapter {
    /**
     * Backing store for the items property; it is read and written only through properties[0].
     */
    public final ObservableListProperty itemsDelegate = new ObservableListProperty(this);
    /**
     * Holds the reflected items property, built in the static block, that every delegate call
     * needs.
     */
    public static final KProperty[] properties;

    public final List getItems() {
        return (List) itemsDelegate.getValue(this, properties[0]);
    }

    public final void setReminders(List reminders) {
        // Replaces the whole list through the delegate; there is no per-item update.
        itemsDelegate.setValue(this, properties[0], reminders);
    }

    static final class ReminderViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are set in onCreateViewHolder right after construction and stay null until
         * then.
         */
        TextView titleView, timeView, timezoneView, countView, dayView;

        ReminderViewHolder(View view) {
            super(view);
        }
    }

    static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final int getItemCount() {
        // An empty list still yields one item so the placeholder row can show; for example zero
        // reminders give a count of 1 and three reminders give 3.
        if (getItems().isEmpty()) {
            return 1;
        } else {
            return getItems().size();
        }
    }

    @Override
    public final int getItemViewType(int index) {
        // Type 0, the empty placeholder, is returned only for position 0 of an empty list; every
        // other case is type 1, a reminder row.
        if (index != 0 || !getItems().isEmpty()) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int daysNum;
        Context context;
        int resId;

        // Placeholder rows carry no data, so binding stops here.
        if (getItemViewType(position) != 1) {
            return;
        }
        if (holder instanceof ReminderViewHolder) {
            String str = ((Reminder) getItems().get(position)).getReminderName();
            ((ReminderViewHolder) holder).titleView.setText(str);
            LocalDate startDate = ((Reminder) getItems().get(position)).getLocalDate();
            LocalDate endDate = LocalDate.now();
            Intrinsics.checkNotNullExpressionValue(endDate, "now(...)");
            // The absolute value keeps the count non-negative whichever order daysBetween measures
            // in, so past and future dates both show a positive number.
            daysNum = Math.abs(DateTimeUtils.daysBetween(startDate, endDate));
            ((ReminderViewHolder) holder).countView.setText(String.valueOf(daysNum));
            // The singular label is used for exactly one day and the plural above one; for zero
            // days neither branch runs and dayView is left unchanged.
            if (daysNum == 1) {
                TextView dayView = ((ReminderViewHolder) holder).dayView;
                context = AppContextProvider.getContext();
                resId = R.string.text_day_in_list;
                dayView.setText(context.getString(resId));
            } else if (daysNum > 1) {
                TextView dayView = ((ReminderViewHolder) holder).dayView;
                context = AppContextProvider.getContext();
                resId = R.string.text_days_in_list;
                dayView.setText(context.getString(resId));
            }
            // Reminders in the local timezone hide the city label; the others show it with the
            // city name.
            if (((Reminder) getItems().get(position)).isLocalTimezone()) {
                ViewUtils.makeGone(3, ((ReminderViewHolder) holder).timezoneView, false);
            } else {
                ViewUtils.makeVisible(3, ((ReminderViewHolder) holder).timezoneView, false);
                String cityName = ((Reminder) getItems().get(position)).getCityName();
                ((ReminderViewHolder) holder).timezoneView.setText(cityName);
            }
            String formatted = DateTimeUtils.formatDateTime(((Reminder) getItems().get(position)).getZoneDateTime());
            ((ReminderViewHolder) holder).timeView.setText(formatted);
            // Even positions use the first background color and odd ones the second, giving
            // striped rows; for example position 4 gets bg_list_first and position 5 gets
            // bg_list_second.
            if (position % 2 == 0) {
                View rowView = holder.itemView;
                Context ctx = AppContextProvider.getContext();
                int bgFirst = R.color.bg_list_first;
                int firstColor = ColorDotResolver.resolveColor(ctx, bgFirst);
                rowView.setBackgroundColor(firstColor);
            } else {
                View rowView = holder.itemView;
                Context mainContext = AppContextProvider.getContext();
                int bgSecond = R.color.bg_list_second;
                int secondColor = ColorDotResolver.resolveColor(mainContext, bgSecond);
                rowView.setBackgroundColor(secondColor);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object holder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Any view type other than 1 gets the empty placeholder layout.
        if (viewType != 1) {
            View emptyView = CommonViewUtils.inflate(parent, R.layout.item_reminder_history_empty, parent, false);
            Intrinsics.checkNotNull(emptyView);
            holder = new EmptyViewHolder(emptyView);
        } else {
            View view = CommonViewUtils.inflate(parent, R.layout.item_reminder_list_history, parent, false);
            Intrinsics.checkNotNull(view);
            holder = new ReminderViewHolder(view);
            // Each text view is looked up once here so that binding does not search the view
            // hierarchy for every row.
            View viewTemp = view.findViewById(R.id.textTitle);
            Intrinsics.checkNotNullExpressionValue(viewTemp, "findViewById(...)");
            ((ReminderViewHolder) holder).titleView = (TextView) viewTemp;
            viewTemp = view.findViewById(R.id.textTime);
            Intrinsics.checkNotNullExpressionValue(viewTemp, "findViewById(...)");
            ((ReminderViewHolder) holder).timeView = (TextView) viewTemp;
            viewTemp = view.findViewById(R.id.textTimezone);
            Intrinsics.checkNotNullExpressionValue(viewTemp, "findViewById(...)");
            ((ReminderViewHolder) holder).timezoneView = (TextView) viewTemp;
            viewTemp = view.findViewById(R.id.textCount);
            Intrinsics.checkNotNullExpressionValue(viewTemp, "findViewById(...)");
            ((ReminderViewHolder) holder).countView = (TextView) viewTemp;
            viewTemp = view.findViewById(R.id.textDay);
            Intrinsics.checkNotNullExpressionValue(viewTemp, "findViewById(...)");
            ((ReminderViewHolder) holder).dayView = (TextView) viewTemp;
        }
        return (RecyclerView.ViewHolder) holder;
    }

    static {
        // Describes the items property by its name and getter signature so that the delegate's
        // getValue and setValue calls receive a KProperty.
        MutablePropertyReference1Impl itemsProperty = new MutablePropertyReference1Impl(ReminderAdapter.class, "items", "getItems()Ljava/util/List;", 0);
        properties = new KProperty[] { Reflection.mutableProperty1(itemsProperty) };
    }
}

/*
 * Supplies the rows of a home-screen collection widget that lists today's schedule time slots for
 * the selected week table. onDataSetChanged rebuilds timeSlots from Realm, then filters and sorts
 * it. The host then reads getCount and getViewAt against that list, so the rows reflect the last
 * refresh. Each row shows a routine name, a start-to-end time range and a colored dot. Each row
 * also carries a fill-in intent with the table and routine ids, used when the row is clicked.
 */
package com.calvotro.myweek;

import kotlin.comparisons.ComparisonsKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.calvotro.myweek.data.entity.Routine;
import com.calvotro.myweek.data.entity.Schedule;
import com.calvotro.myweek.data.entity.ScheduleTime;
import com.calvotro.myweek.data.entity.WeekTable;
import com.calvotro.myweek.extension.realm.RealmConfigStoreKt;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;

public final class RoutineWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;

    /**
     * Rows from the latest refresh. onDataSetChanged replaces this list as a whole instead of
     * editing it, and onDestroy empties it.
     */
    public ArrayList<ScheduleTime> timeSlots;

    /**
     * The intent is only checked for null and is not otherwise read.
     */
    public RoutineWidgetFactory(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        this.context = context;
        this.timeSlots = new ArrayList();
    }

    @Override
    public final int getCount() {
        return this.timeSlots.size();
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.item_widget_routine);
        // A position at or past the end of the list yields no view instead of an
        // IndexOutOfBoundsException.
        if (position >= this.timeSlots.size()) {
            return null;
        }
        ScheduleTime scheduleTime = this.timeSlots.get(position);
        Schedule titleSchedule = scheduleTime.getSchedule();
        Routine titleRoutine;
        // The title is null when the slot has no schedule or no routine.
        remoteViews.setTextViewText(R.id.textTitle, (titleSchedule == null || (titleRoutine = titleSchedule.getRoutine()) == null) ? null : titleRoutine.getRoutineName());
        // Hours are taken modulo 24 so that slots running past midnight still form a valid
        // LocalTime; for example, end hour 25 and minute 30 show as 01:30.
        remoteViews.setTextViewText(R.id.textTime, LocalTime.of(scheduleTime.getBeginAtHour() % 24, scheduleTime.getBeginAtMinute()).format(DateTimeFormatter.ofPattern("HH:mm")) + " - " + LocalTime.of(scheduleTime.getEndAtHour() % 24, scheduleTime.getEndAtMinute()).format(DateTimeFormatter.ofPattern("HH:mm")));
        Schedule schedule = scheduleTime.getSchedule();
        Routine routine = schedule != null ? schedule.getRoutine() : null;
        Integer colorID = routine != null ? routine.getColorID() : null;
        // Unlike the title, the color and routine id are required: a slot without a schedule or
        // routine throws a NullPointerException here.
        Intrinsics.checkNotNull(colorID);
        int colorValue = colorID.intValue();
        Schedule schedule2 = scheduleTime.getSchedule();
        Routine routine2 = schedule2 != null ? schedule2.getRoutine() : null;
        String routineID = routine2 != null ? routine2.getRoutineID() : null;
        Intrinsics.checkNotNull(routineID);
        // ColorDotResolver turns the color value and routine id into a drawable resource id for
        // the dot image.
        remoteViews.setImageViewResource(R.id.imageDot, ColorDotResolver.resolve(colorValue, routineID));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Schedule schedule3 = scheduleTime.getSchedule();
        Routine routine3 = schedule3 != null ? schedule3.getRoutine() : null;
        WeekTable weekTable;
        bundle.putString("TABLE_ID", (routine3 == null || (weekTable = routine3.getWeekTable()) == null) ? null : weekTable.getTableID());
        Schedule schedule4 = scheduleTime.getSchedule();
        Routine routine4;
        bundle.putString("ROUTINE_ID", (schedule4 == null || (routine4 = schedule4.getRoutine()) == null) ? null : routine4.getRoutineID());
        intent.putExtras(bundle);
        // The extras of this fill-in intent are merged into the collection's pending intent
        // template, so a tap on the row carries TABLE_ID and ROUTINE_ID.
        remoteViews.setOnClickFillInIntent(R.id.widget_item_content, intent);
        return remoteViews;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final int getViewTypeCount() {
        return 2;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final boolean hasStableIds() {
        // Ids are list positions, which change when slots are filtered or reordered.
        return false;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final void onCreate() {
        this.timeSlots = new ArrayList<>();
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final void onDataSetChanged() {
        // The selected week table id, or the literal "default" when the preference is unset.
        String tableId = AppContextProvider.getPreferences(this.context).getString("WEEKTABLE_ID", "default");
        Intrinsics.checkNotNull(tableId);
        ScheduleTime scheduleTime = new ScheduleTime();
        // This fresh instance is used only to open the realm and to supply the query class.
        Realm managedRealmOpenRealm = RealmConfigStoreKt.openRealm(scheduleTime);
        Iterable allTimes;
        try {
            RealmQuery realmQueryWhere = managedRealmOpenRealm.where(scheduleTime.getClass());
            // Matches today's ISO day number, from Monday as 1 through Sunday as 7.
            realmQueryWhere.equalTo("dayOfWeek", LocalDate.now().getDayOfWeek().getValue());
            // copyFromRealm detaches the results, so they stay readable after the realm is closed
            // below.
            allTimes = managedRealmOpenRealm.copyFromRealm(realmQueryWhere.findAll());
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseHelper.closeFinally(managedRealmOpenRealm, th);
            }
        }
        CloseHelper.closeFinally(managedRealmOpenRealm, null);
        ArrayList<ScheduleTime> arrayList = new ArrayList();
        for (Object next : allTimes) {
            Schedule schedule = ((ScheduleTime) next).getSchedule();
            Routine routine;
            WeekTable weekTable;
            // Keeps only slots whose schedule, routine and week table lead to the selected id; a
            // break anywhere in that chain gives null, and the slot is dropped.
            if (Intrinsics.areEqual((schedule == null || (routine = schedule.getRoutine()) == null || (weekTable = routine.getWeekTable()) == null) ? null : weekTable.getTableID(), tableId)) {
                arrayList.add((ScheduleTime) next);
            }
        }
        // Finished slots are hidden only when this setting is explicitly false; by default they
        // are shown.
        if (!AppContextProvider.getPreferences(AppContextProvider.getContext()).getBoolean("SETTINGS_WIDGET_SHOW_FINISHED_EVENT", true)) {
            ArrayList<ScheduleTime> unfinished = new ArrayList();
            for (ScheduleTime slot : arrayList) {
                LocalTime endTime = LocalTime.of(slot.getEndAtHour() % 24, slot.getEndAtMinute());
                LocalTime localTimeNow = LocalTime.now();
                // A slot ending exactly now is treated as finished; one ending after midnight (end
                // hour 24 or more) has not finished today.
                if (slot.getEndAtHour() >= 24 || endTime.isAfter(localTimeNow)) {
                    unfinished.add(slot);
                }
            }
            arrayList = unfinished;
        }
        ArrayList sorted = new ArrayList(arrayList);
        // Sorts by the first key and breaks ties with the second.
        CollectionsKt.sortWith(sorted, ComparisonsKt.compareBy(new Function1[]{ReminderFilter.FILTER_21, ReminderFilter.FILTER_22}));
        // Assigned in one step, so readers see either the old list or the complete new one.
        this.timeSlots = new ArrayList(sorted);
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public final void onDestroy() {
        // Drops the rows; the next refresh rebuilds them.
        this.timeSlots.clear();
    }
}

/*
 * Property delegate that starts as an empty list. After each assignment it passes the old and new
 * lists to RecyclerExtensions.applyUpdates, together with the adapter it was built for. Each
 * constructor fixes both the target adapter and a kind code. afterChange uses that code to pick
 * the TriggerOps lambda that decides whether two items are the same: reminder ID comparison for
 * the three reminder adapters, and routine ID comparison for the two routine adapters.
 */
package com.calvotro.myweek;

import kotlin.collections.CollectionsKt;

import kotlin.reflect.KProperty;

import kotlin.properties.ObservableProperty;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ObservableListProperty extends ObservableProperty {
    /**
     * Set only by the constructors: 0 reminder detail, 1 reminder, 2 reminder list, 3 routine
     * detail, 4 routine list adapter.
     */
    public final int kind;
    public final RecyclerView.Adapter target;

    public ObservableListProperty(ReminderDetailAdapter reminderAdapter) {
        super(CollectionsKt.emptyList());
        this.kind = 0;
        this.target = reminderAdapter;
    }

    /**
     * Called by ObservableProperty after the stored value has changed; both values are cast to
     * List, so only lists may be assigned.
     */
    @Override
    public final void afterChange(KProperty property, Object oldValue, Object newValue) {
        List oldList;
        List newList;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(property, "property");
                oldList = (List) oldValue;
                newList = (List) newValue;
                RecyclerExtensions.applyUpdates(this.target, oldList, newList, TriggerOps.REMINDER_ID_COMPARATOR);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(property, "property");
                oldList = (List) oldValue;
                newList = (List) newValue;
                RecyclerExtensions.applyUpdates(this.target, oldList, newList, TriggerOps.REMINDER_ID_COMPARATOR_2);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(property, "property");
                oldList = (List) oldValue;
                newList = (List) newValue;
                RecyclerExtensions.applyUpdates(this.target, oldList, newList, TriggerOps.REMINDER_ID_COMPARATOR_3);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(property, "property");
                oldList = (List) oldValue;
                newList = (List) newValue;
                RecyclerExtensions.applyUpdates(this.target, oldList, newList, TriggerOps.ROUTINE_ID_COMPARATOR);
                return;
            // Reached only with kind 4, since no constructor sets any other value.
            default:
                Intrinsics.checkNotNullParameter(property, "property");
                oldList = (List) oldValue;
                newList = (List) newValue;
                RecyclerExtensions.applyUpdates(this.target, oldList, newList, TriggerOps.ROUTINE_ID_COMPARATOR_2);
                return;
        }
    }

    public ObservableListProperty(ReminderAdapter reminderAdapter) {
        super(CollectionsKt.emptyList());
        this.kind = 1;
        this.target = reminderAdapter;
    }

    public ObservableListProperty(ReminderListAdapter reminderListAdapter) {
        super(CollectionsKt.emptyList());
        this.kind = 2;
        this.target = reminderListAdapter;
    }

    public ObservableListProperty(RoutineDetailAdapter routineDetailAdapter) {
        super(CollectionsKt.emptyList());
        this.kind = 3;
        this.target = routineDetailAdapter;
    }

    public ObservableListProperty(RoutineListAdapter adapter) {
        super(CollectionsKt.emptyList());
        this.kind = 4;
        this.target = adapter;
    }
}

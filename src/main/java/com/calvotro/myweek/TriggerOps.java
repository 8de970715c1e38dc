/*
 * Packs analytics cleanup, integer comparisons, a general equality test and item-identity checks
 * into one two-argument function type, with a shared static instance for each operation. invoke
 * switches on caseIndex. Indexes 0 and 1 delete stored analytics events and sessions and return
 * Unit. Indexes 2 to 19 compare two numbers as ints and return a Boolean, 24 tests equality, and
 * 25 to 29 compare Reminder or Routine IDs. ObservableListProperty passes the ID checks to
 * RecyclerExtensions.applyUpdates to match old and new list items.
 */
package com.calvotro.myweek;

import android.content.Context;
import android.util.Log;

import com.calvotro.myweek.data.entity.Reminder;
import com.calvotro.myweek.data.entity.Routine;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Several two-argument lambdas share this class; caseIndex selects the body.
public final class TriggerOps extends Lambda implements Function2 {
    /**
     * The first constructor argument is the arity given to Lambda, 2 for every instance; the
     * second picks the branch in invoke.
     */
    public static final TriggerOps DELETE_LOCAL_DATA = new TriggerOps(2, 0);
    public static final TriggerOps ON_LOCAL_DATA_DELETED = new TriggerOps(2, 1);
    /**
     * The PRIMARY, SECONDARY and TERTIARY groups use identical operators: AT_LEAST and NOT_BELOW
     * are both >=, GREATER is >, LESS is <, AT_MOST is <= and EQUAL is ==.
     */
    public static final TriggerOps PRIMARY_AT_LEAST = new TriggerOps(2, 2);
    public static final TriggerOps PRIMARY_GREATER = new TriggerOps(2, 3);
    public static final TriggerOps PRIMARY_NOT_BELOW = new TriggerOps(2, 4);
    public static final TriggerOps PRIMARY_LESS = new TriggerOps(2, 5);
    public static final TriggerOps PRIMARY_AT_MOST = new TriggerOps(2, 6);
    public static final TriggerOps PRIMARY_EQUAL = new TriggerOps(2, 7);
    public static final TriggerOps SECONDARY_AT_LEAST = new TriggerOps(2, 8);
    public static final TriggerOps SECONDARY_NOT_BELOW = new TriggerOps(2, 9);
    public static final TriggerOps SECONDARY_GREATER = new TriggerOps(2, 10);
    public static final TriggerOps SECONDARY_LESS = new TriggerOps(2, 11);
    public static final TriggerOps SECONDARY_AT_MOST = new TriggerOps(2, 12);
    public static final TriggerOps SECONDARY_EQUAL = new TriggerOps(2, 13);
    public static final TriggerOps TERTIARY_AT_LEAST = new TriggerOps(2, 14);
    public static final TriggerOps TERTIARY_NOT_BELOW = new TriggerOps(2, 15);
    public static final TriggerOps TERTIARY_GREATER = new TriggerOps(2, 16);
    public static final TriggerOps TERTIARY_LESS = new TriggerOps(2, 17);
    public static final TriggerOps TERTIARY_AT_MOST = new TriggerOps(2, 18);
    public static final TriggerOps TERTIARY_EQUAL = new TriggerOps(2, 19);
    /**
     * Indexes 20 to 23 have no constant and no case of their own; any index not listed in invoke
     * falls into the default Routine comparison.
     */
    public static final TriggerOps ARE_EQUAL = new TriggerOps(2, 24);
    public static final TriggerOps REMINDER_ID_COMPARATOR = new TriggerOps(2, 25);
    public static final TriggerOps REMINDER_ID_COMPARATOR_2 = new TriggerOps(2, 26);
    public static final TriggerOps REMINDER_ID_COMPARATOR_3 = new TriggerOps(2, 27);
    public static final TriggerOps ROUTINE_ID_COMPARATOR = new TriggerOps(2, 28);
    public static final TriggerOps ROUTINE_ID_COMPARATOR_2 = new TriggerOps(2, 29);
    public final int caseIndex;

    public TriggerOps(int arity, int caseIndex) {
        super(arity);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (caseIndex) {
            case 0: {
                List eventIdList = (List) arg0;
                List sessionIdList = (List) arg1;
                Intrinsics.checkNotNullParameter(eventIdList, "eventIdList");
                Intrinsics.checkNotNullParameter(sessionIdList, "sessionIdList");
                // Each id is removed from its SharedPreferences file with apply, which updates
                // memory at once and writes to disk in the background, and then from the in-memory
                // cache; an empty list does nothing.
                for (String id : (List<String>) eventIdList) {
                    Context context = AnalyticsState.getContext();
                    Log.d("CSAnalyticsStore", "deleteAnalyticsEvent: " + id);
                    // Mode 0 is Context.MODE_PRIVATE.
                    context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_ANALYTICS_EVENT", 0)
                            .edit().remove(id).apply();
                    AnalyticsState.cachedEvents.remove(id);
                }
                for (String id : (List<String>) sessionIdList) {
                    Context context = AnalyticsState.getContext();
                    Log.d("CSAnalyticsStore", "deleteAnalyticsSession: " + id);
                    context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_ANALYTICS_SESSION", 0)
                            .edit().remove(id).apply();
                    AnalyticsState.cachedSessions.remove(id);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                List eventIdList = (List) arg0;
                List sessionIdList = (List) arg1;
                Intrinsics.checkNotNullParameter(eventIdList, "eventIdList");
                Intrinsics.checkNotNullParameter(sessionIdList, "sessionIdList");
                // The stored deletion callback must be set first; otherwise
                // UninitializedPropertyAccessException is thrown before any state is reset.
                Function2 onDeleteLocalData = AnalyticsState.onDeleteLocalData;
                if (onDeleteLocalData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onDeleteLocalData");
                    throw null;
                }
                onDeleteLocalData.invoke(eventIdList, sessionIdList);
                // The reset runs only after the callback returns, so a callback that throws leaves
                // pendingCount and dirty unchanged.
                AnalyticsState.reset();
                AnalyticsState.pendingCount = 0;
                AnalyticsState.dirty = false;
                return Unit.INSTANCE;
            }
            case 2:
                // Both arguments are narrowed with intValue: a Long above Integer.MAX_VALUE wraps,
                // and a Double of 2.9 becomes 2, so PRIMARY_EQUAL with 2.9 and 2 returns true.
                return ((Number) arg0).intValue() >= ((Number) arg1).intValue();
            case 3:
                return ((Number) arg0).intValue() > ((Number) arg1).intValue();
            case 4:
                return ((Number) arg0).intValue() >= ((Number) arg1).intValue();
            case 5:
                return ((Number) arg0).intValue() < ((Number) arg1).intValue();
            case 6:
                return ((Number) arg0).intValue() <= ((Number) arg1).intValue();
            case 7:
                return ((Number) arg0).intValue() == ((Number) arg1).intValue();
            case 8:
                return ((Number) arg0).intValue() >= ((Number) arg1).intValue();
            case 9:
                return ((Number) arg0).intValue() >= ((Number) arg1).intValue();
            case 10:
                return ((Number) arg0).intValue() > ((Number) arg1).intValue();
            case 11:
                return ((Number) arg0).intValue() < ((Number) arg1).intValue();
            case 12:
                return ((Number) arg0).intValue() <= ((Number) arg1).intValue();
            case 13:
                return ((Number) arg0).intValue() == ((Number) arg1).intValue();
            case 14:
                return ((Number) arg0).intValue() >= ((Number) arg1).intValue();
            case 15:
                return ((Number) arg0).intValue() >= ((Number) arg1).intValue();
            case 16:
                return ((Number) arg0).intValue() > ((Number) arg1).intValue();
            case 17:
                return ((Number) arg0).intValue() < ((Number) arg1).intValue();
            case 18:
                return ((Number) arg0).intValue() <= ((Number) arg1).intValue();
            case 19:
                return ((Number) arg0).intValue() == ((Number) arg1).intValue();
            case 24:
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
                // first argument.
                return Intrinsics.areEqual(arg0, arg1);
            case 25: {
                Reminder o = (Reminder) arg0;
                Reminder n = (Reminder) arg1;
                Intrinsics.checkNotNullParameter(o, "o");
                Intrinsics.checkNotNullParameter(n, "n");
                // Two items count as the same when their reminder IDs are equal, whatever their
                // other fields hold; two null IDs also match.
                return Intrinsics.areEqual(o.getReminderID(), n.getReminderID());
            }
            case 26: {
                Reminder o = (Reminder) arg0;
                Reminder n = (Reminder) arg1;
                Intrinsics.checkNotNullParameter(o, "o");
                Intrinsics.checkNotNullParameter(n, "n");
                return Intrinsics.areEqual(o.getReminderID(), n.getReminderID());
            }
            case 27: {
                Reminder o = (Reminder) arg0;
                Reminder n = (Reminder) arg1;
                Intrinsics.checkNotNullParameter(o, "o");
                Intrinsics.checkNotNullParameter(n, "n");
                return Intrinsics.areEqual(o.getReminderID(), n.getReminderID());
            }
            case 28: {
                Routine o = (Routine) arg0;
                Routine n = (Routine) arg1;
                Intrinsics.checkNotNullParameter(o, "o");
                Intrinsics.checkNotNullParameter(n, "n");
                // Same identity rule for Routine items, keyed by routine ID.
                return Intrinsics.areEqual(o.getRoutineID(), n.getRoutineID());
            }
            default: {
                Routine o = (Routine) arg0;
                Routine n = (Routine) arg1;
                Intrinsics.checkNotNullParameter(o, "o");
                Intrinsics.checkNotNullParameter(n, "n");
                return Intrinsics.areEqual(o.getRoutineID(), n.getRoutineID());
            }
        }
    }
}

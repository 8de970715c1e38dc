/*
 * Routes broadcasts to one of three screens chosen by kind. A MainActivity receives app-defined
 * MAIN_ACTION_* refresh requests and system date, time and time-zone changes. A
 * ReminderDetailActivity or a ReminderFragment only reacts to minute ticks, by refreshing its
 * reminder adapter. Each instance is built with its target and kind and never changes them, so one
 * receiver serves one screen. For MainActivity, most custom actions reach directly into the
 * activity's fragment and adapter fields. A fragment field that is still null makes its refresh
 * get skipped, but a missing pager adapter throws.
 */
package com.calvotro.myweek;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.calvotro.myweek.worker.WidgetRefreshWorker;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvotro.myweek.ui.activity.MainActivity;
import com.calvotro.myweek.ui.activity.ReminderDetailActivity;
import com.calvotro.myweek.ui.view.SwitchButton;

import java.util.Collections;

public final class AppBroadcastReceiver extends BroadcastReceiver {
    // kind selects how a broadcast is handed to target: 3 MainActivity (the refresh bus), 4 ReminderDetailActivity,
    // 5 ReminderFragment (TIME_TICK); the library kinds 0-2 are kept out (src/outside/java)
    public final Object target;
    public final int kind;

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 3: {
                MainActivity activity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                String action = intent.getAction();
                // A broadcast without an action does nothing; control falls through to the break
                // after this block.
                if (action != null) {
                    OneTimeWorkRequest workRequestSpec;
                    // Matching first on the string hash and then on equals costs one string
                    // comparison per action. A different string that shares a hash fails equals
                    // and returns silently, as does any unknown action through default.
                    switch (action.hashCode()) {
                        case -1727877159:
                            if (action.equals("MAIN_ACTION_REFRESH_REMINDER")) {
                                // Reloads the reminder list when that fragment exists, then
                                // recomputes the badge even when it does not, so the badge stays
                                // current either way.
                                ReminderFragment reminderFragment = activity.reminderFragment;
                                if (reminderFragment != null) {
                                    reminderFragment.initData();
                                }
                                activity.updateReminderBadge();
                                return;
                            }
                            return;
                        case -1426605824:
                            if (action.equals("MAIN_ACTION_BADGE")) {
                                activity.updateReminderBadge();
                                return;
                            }
                            return;
                        case -1387599195:
                            if (action.equals("MAIN_ACTION_REFRESH_CALENDAR")) {
                                MonthCalendarFragment monthFragment = activity.monthCalendarFragment;
                                if (monthFragment != null) {
                                    monthFragment.initData();
                                    return;
                                }
                                return;
                            }
                            return;
                        case -813336550:
                            if (action.equals("MAIN_ACTION_REDRAW")) {
                                // Unlike the fragment fields, a missing adapter is treated as an
                                // error: the Intrinsics call throws
                                // UninitializedPropertyAccessException naming adapter, so the
                                // throw null after it is never reached; the same holds in the
                                // shared redraw path below.
                                PagerAdapter pagerAdapter = activity.adapter;
                                if (pagerAdapter != null) {
                                    pagerAdapter.redraw();
                                    activity.updateReminderBadge();
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                            return;
                        case -676568357:
                            if (action.equals("MAIN_ACTION_REFRESH_WEEK")) {
                                CalendarFragment calendarFragment = activity.calendarFragment;
                                if (calendarFragment != null) {
                                    calendarFragment.refresh();
                                    return;
                                }
                                return;
                            }
                            return;
                        case -670167388:
                            if (action.equals("MAIN_ACTION_WEEKLY")) {
                                AppContextProvider.getPrefs(context).getBoolean("SETTINGS_WEEKLY_NOTIFY", true);
                                ReminderFragment reminderFragment2 = activity.reminderFragment;
                                if (reminderFragment2 != null) {
                                    // Both weekly switches are reset from the stored
                                    // SETTINGS_WEEKLY_NOTIFY preference, which defaults to true
                                    // when the key is absent, so each switch shows whatever was
                                    // saved before this broadcast; each fragment is handled only
                                    // if it exists.
                                    SwitchButton weeklySwitch = (SwitchButton) reminderFragment2.getBinding().weekCalendarBar.weekSwitch;
                                    Context viewContext = reminderFragment2.requireContext();
                                    Intrinsics.checkNotNullExpressionValue(viewContext, "requireContext(...)");
                                    weeklySwitch.setChecked(AppContextProvider.getPrefs(viewContext).getBoolean("SETTINGS_WEEKLY_NOTIFY", true));
                                }
                                MonthCalendarFragment monthFragment2 = activity.monthCalendarFragment;
                                if (monthFragment2 != null) {
                                    SwitchButton weeklySwitch2 = (SwitchButton) monthFragment2.getBinding().weekCalendarBar.notifySwitch;
                                    Context viewContext2 = monthFragment2.requireContext();
                                    Intrinsics.checkNotNullExpressionValue(viewContext2, "requireContext(...)");
                                    weeklySwitch2.setChecked(AppContextProvider.getPrefs(viewContext2).getBoolean("SETTINGS_WEEKLY_NOTIFY", true));
                                    return;
                                }
                                return;
                            }
                            return;
                        case -334821322:
                            if (action.equals("MAIN_ACTION_NEXT_WEEK_TITLE")) {
                                // The extra selects the direction: true shows the next-week title,
                                // false clears it; each change is skipped when showsNextWeekTitle already
                                // records that state.
                                if (intent.getBooleanExtra("MAIN_ACTION_NEXT_WEEK_TITLE", false)) {
                                    if (activity.showsNextWeekTitle) {
                                        return;
                                    }
                                    activity.getBinding().toolbar.toolbarItemMyWeek.titleView.setText(R.string.title_main_my_week_next);
                                    // The new text is set at once, and a TitleUpdateTask built
                                    // with 1 is posted to run 300 ms later on the view's thread;
                                    // the clearing branch below uses 2 with the same delay.
                                    activity.getBinding().toolbar.toolbarItemMyWeek.titleView.postDelayed(new TitleUpdateTask(activity, 1), 300L);
                                    return;
                                } else {
                                    if (!activity.showsNextWeekTitle) {
                                        return;
                                    }
                                    activity.getBinding().toolbar.toolbarItemMyWeek.titleView.setText((CharSequence)null);
                                    activity.getBinding().toolbar.toolbarItemMyWeek.titleView.postDelayed(new TitleUpdateTask(activity, 2), 300L);
                                    return;
                                }
                            }
                            return;
                        case 502473491:
                            // TIMEZONE_CHANGED, TIME_SET and DATE_CHANGED are the only cases that
                            // break out of the switch instead of returning, so all three share the
                            // redraw and widget refresh below. For example, a TIME_SET broadcast
                            // matches hash 505380757, passes equals, breaks, redraws the pager and
                            // queues the widget work.
                            if (action.equals("android.intent.action.TIMEZONE_CHANGED")) {
                                break;
                            }
                            return;
                        case 505380757:
                            if (action.equals("android.intent.action.TIME_SET")) {
                                break;
                            }
                            return;
                        case 792454237:
                            if (action.equals("MAIN_ACTION_REFRESH_ROUTINE")) {
                                RoutineFragment routineFragment = activity.routineListFragment;
                                if (routineFragment != null) {
                                    routineFragment.initData();
                                    return;
                                }
                                return;
                            }
                            return;
                        case 1041332296:
                            if (action.equals("android.intent.action.DATE_CHANGED")) {
                                break;
                            }
                            return;
                        default:
                            return;
                    }
                    // After a redraw one widget refresh is queued under TAG_REFRESH_WIDGET, with
                    // policy argument 2 (KEEP), on the application context so it does not depend on the
                    // activity.
                    PagerAdapter pagerAdapter2 = activity.adapter;
                    if (pagerAdapter2 != null) {
                        pagerAdapter2.redraw();
                        workRequestSpec = OneTimeWorkRequest.from(WidgetRefreshWorker.class);
                        Context applicationContext = activity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        // With KEEP, a new request is dropped while unique work named
                        // TAG_REFRESH_WIDGET is still enqueued or running, so several time
                        // broadcasts in quick succession lead to one widget refresh rather than
                        // many.
                        WorkManager.getInstance(applicationContext).enqueueUniqueWork("TAG_REFRESH_WIDGET", ExistingWorkPolicy.KEEP, Collections.singletonList(workRequestSpec));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                break;
            }
            // Kind 4 targets a ReminderDetailActivity. A case-sensitive prefix match on TIME_TICK
            // refreshes its reminder adapter, which is skipped while the adapter is still null,
            // and any other action is ignored.
            case 4:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                if (StringsKt.startsWith(intent.getAction(), "android.intent.action.TIME_TICK", false)) {
                    ReminderDetailAdapter adapter = ((ReminderDetailActivity) target).reminderAdapter;
                    if (adapter != null) {
                        adapter.refresh();
                    }
                    break;
                }
                break;
            // Every kind other than 3 and 4 lands here and treats target as a ReminderFragment,
            // refreshing its list adapter on TIME_TICK in the same way as kind 4.
            default:
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                if (StringsKt.startsWith(intent.getAction(), "android.intent.action.TIME_TICK", false)) {
                    ReminderListAdapter adapter = ((ReminderFragment) target).reminderListAdapter;
                    if (adapter != null) {
                        adapter.refresh();
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Stores the pair without checking it; whether target suits kind is discovered only by the
     * cast in onReceive.
     */
    public AppBroadcastReceiver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
}

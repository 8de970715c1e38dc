package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.calvotro.myweek.data.entity.Routine;
import com.calvotro.myweek.extension.realm.RealmExtensionsSingleKt;
import com.calvotro.myweek.ui.activity.WidgetConfigureActivity;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Each method casts delegate to the type it needs. Calling a method on an instance built for
 * another use throws ClassCastException.
 */
public class ActivityHolder implements Terminable, FragmentFinisher, ItemSettingListener {
    public Object delegate;

    public ActivityHolder() {
    }

    // Kind 1 holds a set, any other kind a map.
    public ActivityHolder(int kind) {
        switch (kind) {
            case 1:
                this.delegate = new LinkedHashSet<>();
                return;
            default:
                this.delegate = new LinkedHashMap<>();
                return;
        }
    }

    @Override
    public boolean dismissView(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.delegate;
        if (swipeDismissBehavior.r(view)) {
            WeakHashMap viewMap = ViewSupport.viewMap;
            // Layout direction 1 is right-to-left.
            boolean isRtl = view.getLayoutDirection() == 1;
            int swipeDirection = swipeDismissBehavior.d;
            // Move the view out by its own width, to the side matching the swipe direction and layout direction.
            ViewSupport.offsetLeftAndRight(view, (swipeDirection == 0 && isRtl) || (swipeDirection == 1 && !isRtl) ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }

    @Override
    public void terminate() {
        ((androidx.fragment.app.v) this.delegate).a();
    }

    @Override
    public void onCheckChanged(boolean show) {
        // apply() updates the in-memory preferences at once and writes to disk later. The refresh
        // therefore already sees the new value through the same preferences.
        SharedPreferences.Editor edit = AppContextProvider.getPreferences((WidgetConfigureActivity) this.delegate).edit();
        edit.putBoolean("SETTINGS_WIDGET_SHOW_FINISHED_EVENT", show);
        edit.apply();
        TaskTracker.refresh();
    }

    /**
     * Migrations are indexed first by start version, then by end version in a TreeMap, so end
     * versions iterate in ascending order. A second migration with the same start and end replaces
     * the first, with a warning. Needs the map-holding instance.
     */
    public void addMigrations(Migration... migrationArr) {
        Intrinsics.checkNotNullParameter(migrationArr, "migrations");
        for (Migration migration : migrationArr) {
            int startVersion = migration.startVersion;
            LinkedHashMap map = (LinkedHashMap) this.delegate;
            Object obj = map.get(startVersion);
            if (obj == null) {
                obj = new TreeMap();
                map.put(startVersion, obj);
            }
            TreeMap treeMap = (TreeMap) obj;
            int endVersion = migration.endVersion;
            if (treeMap.containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration " + treeMap.get(endVersion) + " with " + migration);
            }
            treeMap.put(endVersion, migration);
        }
    }

    /**
     * Collects every applicable controller whose constraint currently holds, so the log names all
     * of them. Returns true only when none does; an empty controller list returns true.
     */
    public boolean allConstraintsMet(WorkSpec workSpec) {
        Iterable iterable = (Iterable) (List) this.delegate;
        ArrayList list = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            ConstraintController constraintController = (ConstraintController) next;
            if (constraintController.isApplicable(workSpec) && constraintController.isConstrained(constraintController.tracker.readValue())) {
                list.add(next);
            }
        }
        if (!list.isEmpty()) {
            LogWriter logWriter = LogFactory.get();
            String tag = ConstraintsTrackerKt.TAG;
            String workId = workSpec.id;
            logWriter.log(tag, "Work " + workId + " constrained by " + CollectionUtils.join(list, null, null, null, ReminderFilter.describe, 31));
        }
        return list.isEmpty();
    }

    /**
     * Removing a route not in the set does nothing.
     */
    public synchronized void removeRoute(Route route) {
        Intrinsics.checkNotNullParameter(route, "route");
        ((LinkedHashSet) this.delegate).remove(route);
    }

    /**
     * The query, map and flatMap run on the io scheduler. The subscription is bound to the
     * activity lifecycle held in delegate, so it is disposed with that lifecycle.
     */
    public void loadRoutine(String tableId, String routineId) {
        Intrinsics.checkNotNullParameter(tableId, "tableId");
        Intrinsics.checkNotNullParameter(routineId, "routineId");
        Single observeOn = RealmExtensionsSingleKt.queryAsSingle(new Routine(), null, null, null).observeOn(Schedulers.io());
        Single mapped = observeOn.map(new ConcatMapper(new ReminderQuery(tableId, 5), 10));
        Intrinsics.checkNotNullExpressionValue(mapped, "map(...)");
        Single observeOn2 = mapped.observeOn(Schedulers.io());
        Single flatMap = observeOn2.flatMap(new ConcatMapper(new ReminderQuery(routineId, 3), 9));
        Single checkExpression = RxHelper.observeOnMain(flatMap, "observeOn(...)");
        ActivityRef activityRef = (ActivityRef) this.delegate;
        Object obj = checkExpression.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.a(activityRef)));
        Intrinsics.checkExpressionValueIsNotNull(obj, "this.`as`(AutoDispose.autoDisposable(provider))");
        ((SingleSubscribeProxy) obj).subscribe(new ResultConsumer(new RoutineDetailCallback(this, 1), 0), new ErrorConsumer(5));
    }

    /**
     * Picks the view to focus in order: the host itself if it is in edit mode or a text editor,
     * else the window's current focus, else the content view. Stops if that view's window lacks
     * focus. The final step is posted to run later on the UI thread.
     */
    public void requestFocusOnView() {
        View hostView = (View) this.delegate;
        if (hostView == null) {
            return;
        }
        View focusView;
        if (hostView.isInEditMode() || hostView.onCheckIsTextEditor()) {
            hostView.requestFocus();
            focusView = hostView;
        } else {
            focusView = hostView.getRootView().findFocus();
        }
        if (focusView == null) {
            focusView = hostView.getRootView().findViewById(android.R.id.content);
        }
        if (focusView == null || !focusView.hasWindowFocus()) {
            return;
        }
        focusView.post(new FocusRunnable(focusView, 1));
    }

    // API 30 and above use ImeShowHelper; older versions wrap the view directly.
    public ActivityHolder(View view) {
        ActivityHolder helper;
        if (Build.VERSION.SDK_INT >= 30) {
            ImeShowHelper imeShowHelper = new ImeShowHelper(view);
            helper = imeShowHelper;
            imeShowHelper.rootView = view;
        } else {
            // The cast selects the Object constructor; without it this constructor would call
            // itself endlessly.
            helper = new ActivityHolder((Object) view);
        }
        this.delegate = helper;
    }

    public ActivityHolder(Trackers trackers) {
        Intrinsics.checkNotNullParameter(trackers, "trackers");
        // The fourth tracker is shared by the last four controllers.
        ConstraintTracker tracker = trackers.fourth;
        this.delegate = ListUtils.listOf(new ConstraintController[]{new TrackerController(trackers.first, 0), new TrackerController(trackers.second), new TrackerController(trackers.third, 4), new TrackerController(tracker, 2), new TrackerController(tracker, 3), new CompositeController(tracker), new ChainedController(tracker)});
    }

    /**
     * Stores any object as delegate; it must match the type each later-called method casts to.
     */
    public ActivityHolder(Object obj) {
        this.delegate = obj;
    }
}

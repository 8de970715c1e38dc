/*
 * A one-argument Kotlin function object that ignores its argument and whose mode chooses the
 * action on a ReminderDetailActivity. Mode 0 closes the activity. Any other mode opens
 * AddReminderActivity for the reminder currently shown. Both paths return Unit.
 */
package com.calvotro.myweek;

import kotlin.Unit;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import android.content.Intent;

import com.calvotro.myweek.data.entity.Reminder;
import com.calvotro.myweek.ui.activity.AddReminderActivity;
import com.calvotro.myweek.ui.activity.ReminderDetailActivity;

public final class ReminderDetailClickAction extends Lambda implements Function1 {
    /**
     * 0 means finish. Every other value opens the editor.
     */
    public final int mode;
    public final ReminderDetailActivity activity;

    public ReminderDetailClickAction(ReminderDetailActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                break;
            default:
                Pair modePair = new Pair("MODE", Integer.valueOf(1));
                // The reminder is looked up at invocation time using the activity's current
                // position. A position outside the list makes get throw an
                // IndexOutOfBoundsException.
                String reminderID = ((Reminder) this.activity.getReminders().get(this.activity.getReminderPosition())).getReminderID();
                Pair[] pairs = {modePair, new Pair("ID", reminderID)};
                Intent intent = new Intent(this.activity, AddReminderActivity.class);
                intent.putExtras(BundleKt.bundleOf(pairs));
                // Request code 1001 is what the activity's result handling will receive when
                // AddReminderActivity returns.
                this.activity.startActivityForResult(intent, 1001);
                break;
        }
        return Unit.INSTANCE;
    }
}

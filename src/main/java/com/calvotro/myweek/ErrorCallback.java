package com.calvotro.myweek;

import com.calvotro.myweek.data.entity.WeekTable;
import com.calvotro.myweek.extension.realm.RealmExtensionsKt;

import io.reactivex.functions.Consumer;

/**
 * The Rx consumers the screens pass by kind. The kinds that end a subscription with an error
 * (and kind 11, RxJava's global error handler) print the error; kinds that do a screen's own
 * work come with that screen.
 */
public final class ErrorCallback implements Consumer<Object> {
    public final int kind;

    public ErrorCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Any kind not listed treats the value as a Throwable, so another type under such a kind
        // throws ClassCastException.
        switch (kind) {
            case 18:
                // the week-table chooser's new table is stored
                RealmExtensionsKt.save((WeekTable) value);
                return;
            case 0:
                // The edit form's save (doOnSuccess): the edited reminder and its schedule time are written.
                ReminderFilter.FILTER_1.invoke(value);
                return;
            case 2:
                // The add form's save (doOnSuccess): the new reminder is written with a new schedule time.
                ReminderFilter.FILTER_0.invoke(value);
                return;
            case 9:
                // The app start's weekly digest (onSuccess): the reminders still to come set the Monday alarm.
                ReminderFilter.FILTER_4.invoke(value);
                return;
            case 12:
                // the restore of a backup (ReminderFilter kind 6) on the decrypted JSON
                ReminderFilter.FILTER_6.invoke(value);
                return;
            case 28: {
                // The detail page's delete (doOnSuccess): the reminder and its schedule time are
                // removed, then the alarms and widgets follow.
                com.calvotro.myweek.data.entity.Reminder reminder = (com.calvotro.myweek.data.entity.Reminder) value;
                // A reminder without a schedule time has nothing to remove there; the reminder
                // itself is always deleted.
                if (reminder.getScheduleTime() != null) {
                    // The schedule time goes first, found by its own id while the reminder still
                    // holds it.
                    RealmExtensionsKt.deleteWhere(new com.calvotro.myweek.data.entity.ScheduleTime(), new ReminderQuery(reminder.getScheduleTime().getTimeID(), 7));
                }
                RealmExtensionsKt.deleteWhere(new com.calvotro.myweek.data.entity.Reminder(), new ReminderQuery(reminder.getReminderID(), 0));
                // Alarms and widgets are refreshed only after both deletes, so they no longer see
                // this reminder.
                AlarmHelper.save();
                WidgetUpdater.track();
                return;
            }
            case 13:
                ((Throwable) value).printStackTrace();
                // Kind 13 ends a backup import: the user is told, not only the log.
                android.widget.Toast.makeText(AppContextProvider.context, R.string.backup_import_failed, android.widget.Toast.LENGTH_SHORT).show();
                return;
            default:
                ((Throwable) value).printStackTrace();
        }
    }
}

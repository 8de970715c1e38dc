package com.calvotro.myweek;

import com.calvotro.myweek.data.entity.Routine;

import io.reactivex.functions.Consumer;

/**
 * Rx consumers the screens pass by kind. The kinds that end a subscription with an error print
 * the error; kinds that do a screen's own work come with that screen.
 */
public final class ErrorConsumer implements Consumer<Object> {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Kind 6 gets a Routine; any other kind gets a Throwable, and a value of another type
        // throws ClassCastException.
        switch (kind) {
            case 6:
                // The routine detail's delete: the routine goes with its schedules and times.
                WeekTableCleaner.deleteRoutine((Routine) value);
                break;
            default:
                ((Throwable) value).printStackTrace();
        }
    }
}

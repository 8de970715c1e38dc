package com.calvotro.myweek;

import android.view.View;

import com.calvotro.myweek.ui.activity.CalendarDetailActivity;

/**
 * kind 0 closes the activity on click; any other kind opens the add-reminder screen.
 */
public final class CalendarDetailClickHandler extends LambdaBase implements SingleArgFunction {

    public final int kind;
    public final CalendarDetailActivity activity;

    public CalendarDetailClickHandler(CalendarDetailActivity calendarDetailActivity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = calendarDetailActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        switch (this.kind) {
            case 0:
                // Both branches check the clicked view for null before acting, and always return
                // the unit result.
                NullChecks.checkParameter(view, "it");
                this.activity.finish();
                return UnitResult.INSTANCE;
            default:
                NullChecks.checkParameter(view, "it");
                this.activity.startAddReminder();
                return UnitResult.INSTANCE;
        }
    }
}

package com.calvotro.myweek;

public final class ReportFullyDrawnAction implements NoArgFunction {
    public final BaseComponentActivity activity;

    @Override
    public final Object invoke() {
        this.activity.reportFullyDrawn();
        return null;
    }

    public ReportFullyDrawnAction(androidx.fragment.app.m activity) {
        this.activity = activity;
    }
}

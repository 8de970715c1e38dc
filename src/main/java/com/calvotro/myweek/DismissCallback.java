package com.calvotro.myweek;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 1: the close of a popup hybrid presentation - dismisses its window. */
public final class DismissCallback implements Function0<Unit> {
    private final HybridPopupWindow window;
    public final int kind;

    public DismissCallback(HybridPopupWindow window, int kind) {
        this.window = window;
        this.kind = kind;
    }

    /**
     * kind is not checked: every instance dismisses its window.
     */
    @Override
    public Unit invoke() {
        window.dismiss();
        // A Kotlin Function0 must return Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}

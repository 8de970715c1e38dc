package com.calvotro.myweek;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 0: the close of an in-view hybrid presentation - passes it to the item's PopupListener. */
public final class HybridClickListener implements Function0<Unit> {
    private final PopupListener listener;
    public final int kind;

    public HybridClickListener(PopupListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // The listener's result passes straight back to the caller.
        return listener.invoke();
    }
}

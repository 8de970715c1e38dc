package com.calvotro.myweek;

import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 0: a presentation was closed - logs "onDismiss" and tells the result listener. */
public final class PopupListener implements Function0<Unit> {
    public final int kind;
    private final PopupResultListener resultListener;
    private final CSPresentationItemModel item;

    public PopupListener(int kind, PopupResultListener resultListener, CSPresentationItemModel item) {
        this.kind = kind;
        this.resultListener = resultListener;
        this.item = item;
    }

    @Override
    public Unit invoke() {
        // The presentation is logged before the result listener runs and clears the showing flag.
        AppHolder.logPresentation(item.getPresentationName(), "onDismiss");
        resultListener.onDismiss();
        // A Java implementation of Function0<Unit> has to return Unit.INSTANCE rather than null.
        return Unit.INSTANCE;
    }
}

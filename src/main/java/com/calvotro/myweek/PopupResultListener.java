package com.calvotro.myweek;

import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

/** Told when a shown presentation goes away: records the dismissal and frees the popup slot. */
public final class PopupResultListener {
    private final CSPresentationItemModel item;
    private final PresentationController controller;

    public PopupResultListener(CSPresentationItemModel item, PresentationController controller) {
        this.item = item;
        this.controller = controller;
    }

    public void onDismiss() {
        PresentationController.recordDismiss(item, controller);
        // Clearing the flag lets PresentationCallback show the next popup. While it stays true,
        // every popup request returns false.
        AppHolder.INSTANCE.setPresentationShowing(false);
    }
}

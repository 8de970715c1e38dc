package com.calvotro.myweek;

import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

import java.util.List;

/**
 * Called by a controller once it has put a presentation on screen: counts the show against the
 * item's (and its groups') caps, marks the popup slot taken and drops the groups the item removes.
 */
public final class CompletionCallback {
    private final CSPresentationItemModel item;
    private final PresentationController controller;
    private final CSAppStartInfoModel startInfo;

    public CompletionCallback(CSPresentationItemModel item, PresentationController controller, CSAppStartInfoModel startInfo) {
        this.item = item;
        this.controller = controller;
        this.startInfo = startInfo;
    }

    /**
     * Each call counts one more show, so call it once per presentation shown.
     */
    public void invoke() {
        AppHolder.INSTANCE.setPresentationShowing(true);
        PresentationController.recordPresent(item, controller, startInfo);
        List<String> removed = item.getRemove_groups_in_queue();
        // A null list means the item removes no groups; the excluded groups only grow here.
        if (removed != null) {
            AppHolder.INSTANCE.getExcludedGroups().addAll(removed);
        }
    }
}

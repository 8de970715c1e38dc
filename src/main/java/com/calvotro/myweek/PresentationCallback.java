package com.calvotro.myweek;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

import kotlin.jvm.functions.Function3;

/**
 * The two display callbacks PresentationController.preparePresentations gives each item, merged:
 * built as (item, controller, startInfo) it is item.showPresentation (Activity, item, trigger) ->
 * shown?; built as (controller, startInfo, item) it is item.showInView (FrameLayout, item, isPreShow) -> View.
 */
public final class PresentationCallback implements Function3 {
    private final transient boolean inView;
    private final transient CSPresentationItemModel item;
    private final transient PresentationController controller;
    private final transient CSAppStartInfoModel startInfo;

    /**
     * Built this way, invoke takes (Activity, model, trigger) and returns whether a popup is
     * showing.
     */
    public PresentationCallback(CSPresentationItemModel item, PresentationController controller, CSAppStartInfoModel startInfo) {
        this.inView = false;
        this.item = item;
        this.controller = controller;
        this.startInfo = startInfo;
    }

    /**
     * The fields are the same as in the other constructor. Only the argument order differs, and
     * that order selects the in-view form.
     */
    public PresentationCallback(PresentationController controller, CSAppStartInfoModel startInfo, CSPresentationItemModel item) {
        this.inView = true;
        this.item = item;
        this.controller = controller;
        this.startInfo = startInfo;
    }

    @Override
    public Object invoke(Object first, Object model, Object third) {
        PopupResultListener resultListener = new PopupResultListener(item, controller);
        if (inView) {
            // An in-view slot: the item's view goes into the frame, tagged so the slot knows it is presenting.
            FrameLayout frame = (FrameLayout) first;
            View view = controller.createPresentationView(frame, item, new PopupListener(0, resultListener, item));
            // third is the isPreShow flag. On a pre-show the view is built and returned, but it is
            // not added, recorded or logged. A null third throws on unboxing.
            if (view != null && !(Boolean) third) {
                view.setTag("CSTagInview");
                view.setTag(R.id.cs_tag_onpresent, item.getPresentationName());
                frame.addView(view);
                PresentationController.recordPresent(item, controller, startInfo);
                AppHolder.logPresentation(item.getPresentationName(), "onPresent");
            }
            return view;
        }
        Activity activity = (Activity) first;
        // One popup at a time, and only while the item's conditions and caps hold.
        if (AppHolder.INSTANCE.getPresentationShowing()
                || !PresentationHelper.isItemValid(item, AppHolder.INSTANCE.getHistoryModelByName(item.getPresentationName()))) {
            return false;
        }
        controller.showPresentation(activity, item, resultListener, new CompletionCallback(item, controller, startInfo));
        // This reads the flag as it stands once showPresentation returns. If the flag is set only
        // later, this call reports false.
        return AppHolder.INSTANCE.getPresentationShowing();
    }
}

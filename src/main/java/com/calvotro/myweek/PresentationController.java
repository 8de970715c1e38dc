/*
 * Base for controllers that build presentation items from app-start info and attach callbacks to
 * them. Subclasses supply the items, the view for an item and the way to show one.
 * preparePresentations wires two PresentationCallback instances onto each item. The static record
 * methods update history models looked up by name on AppHolder, once for the item's own name and
 * once for each of its groups, using the stored Application.
 */
package com.calvotro.myweek;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class PresentationController {
    public final Application application;
    public final ArrayList presentations = new ArrayList();

    public PresentationController(Application application) {
        Intrinsics.checkNotNullParameter(application, "context");
        this.application = application;
    }

    /**
     * Marks the item's own history, then each group's history, as dismissed. A null group list
     * updates only the item's own entry, and a group listed twice is recorded twice. controller
     * must be non-null, since its getClass call throws otherwise.
     */
    public static final void recordDismiss(CSPresentationItemModel model, PresentationController controller) {
        controller.getClass();
        CSPresentationHistoryModel history = AppHolder.INSTANCE.getHistoryModelByName(model.getPresentationName());
        Application application = controller.application;
        history.onDismiss(application);
        List<String> groups = model.getGroups();
        if (groups != null) {
            for (String group : groups) {
                AppHolder.INSTANCE.getHistoryModelByName(group).onDismiss(application);
            }
        }
    }

    /**
     * Same traversal as recordDismiss, passing the start info to each onPresent.
     */
    public static final void recordPresent(CSPresentationItemModel model, PresentationController controller, CSAppStartInfoModel startInfo) {
        controller.getClass();
        CSPresentationHistoryModel history = AppHolder.INSTANCE.getHistoryModelByName(model.getPresentationName());
        Application application = controller.application;
        history.onPresent(application, startInfo);
        List<String> groups = model.getGroups();
        if (groups != null) {
            for (String group : groups) {
                AppHolder.INSTANCE.getHistoryModelByName(group).onPresent(application, startInfo);
            }
        }
    }

    public abstract ArrayList buildPresentationItems(CSAppStartInfoModel cSAppStartInfoModel);

    public abstract View createPresentationView(View view, CSPresentationItemModel cSPresentationItemModel, PopupListener popupListener);

    /**
     * Builds the items through the subclass and sets a show callback and an in-view callback on
     * each, both carrying this controller and the start info. Returns the same list, and any
     * element that is not a CSPresentationItemModel throws ClassCastException in the loop.
     */
    public final List preparePresentations(CSAppStartInfoModel cSAppStartInfoModel) {
        ArrayList buildPresentationItems = buildPresentationItems(cSAppStartInfoModel);
        for (CSPresentationItemModel item : (ArrayList<CSPresentationItemModel>) buildPresentationItems) {
            item.setShowPresentation(new PresentationCallback(item, this, cSAppStartInfoModel));
            item.setShowInView(new PresentationCallback(this, cSAppStartInfoModel, item));
        }
        return buildPresentationItems;
    }

    public abstract void showPresentation(Activity activity, CSPresentationItemModel cSPresentationItemModel, PopupResultListener popupResultListener, CompletionCallback completionCallback);
}

/*
 * One attach-state listener class that serves four kinds of target, chosen by kind. Kind 0, and
 * any kind other than 0, 1 or 2, detaches a popup's global layout listener when the view leaves
 * its window and then unregisters itself. Kind 1 adds an EndIconLayout's touch-exploration
 * listener to its accessibility manager on attach and removes it on detach. Kind 2 requests insets
 * for its view on the first attach and unregisters itself.
 */
package com.calvotro.myweek;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import java.util.WeakHashMap;

    public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    // Selects which kind of target this listener serves.
    public final int kind;
    /**
     * Cast according to kind: CascadingPopup for 0, EndIconLayout for 1, View for 2 and
     * SimpleMenuPopup otherwise; a mismatched target raises ClassCastException.
     */
    public final Object target;

    public ViewAttachListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    private final void ignoreAttach(View view) {}

    private final void ignoreDetach(View view) {}

    private final void ignoreView(View view) {}

    @Override
    public final void onViewAttachedToWindow(final View view) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                EndIconLayout textInputLayout = (EndIconLayout) this.target;
                if (textInputLayout.touchExplorationListener != null) {
                    AccessibilityManager accessibilityManager = textInputLayout.accessibilityManager;
                    if (accessibilityManager != null) {
                        WeakHashMap weakHashMap = ViewCompatStore.viewMap;
                        // The listener is added only while the layout itself is attached; with no
                        // listener or no accessibility manager nothing happens.
                        if (textInputLayout.isAttachedToWindow()) {
                            SharedListener t = textInputLayout.touchExplorationListener;
                            accessibilityManager.addTouchExplorationStateChangeListener(
                                    new TouchExplorationListenerWrapper(t));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                View targetView = (View) this.target;
                // Unregisters before requesting insets, so the request runs on the first attach
                // only.
                targetView.removeOnAttachStateChangeListener(this);
                WeakHashMap weakHashMap2 = ViewCompatStore.viewMap;
                ViewInsetsHelper.requestApplyInsets(targetView);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        switch (this.kind) {
            case 0:
                CascadingPopup autoCompleteTextView = (CascadingPopup) this.target;
                ViewTreeObserver viewTreeObserver = autoCompleteTextView.treeObserver;
                if (viewTreeObserver != null) {
                    // A ViewTreeObserver that is no longer alive throws IllegalStateException when
                    // used, so a dead one is swapped for the view's current observer before the
                    // layout listener is removed.
                    if (!viewTreeObserver.isAlive()) {
                        autoCompleteTextView.treeObserver = v.getViewTreeObserver();
                    }
                    autoCompleteTextView.treeObserver.removeGlobalOnLayoutListener(autoCompleteTextView.globalLayoutListener);
                }
                // After self-removal this listener gets no further callbacks from the view.
                v.removeOnAttachStateChangeListener(this);
                return;
            case 1:
                EndIconLayout textInputLayout = (EndIconLayout) this.target;
                SharedListener t = textInputLayout.touchExplorationListener;
                if (t != null) {
                    AccessibilityManager accessibilityManager = textInputLayout.accessibilityManager;
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(
                                new TouchExplorationListenerWrapper(t));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                break;
            default:
                SimpleMenuPopup overflowMenuButton = (SimpleMenuPopup) this.target;
                ViewTreeObserver viewTreeObserver2 = overflowMenuButton.treeObserver;
                if (viewTreeObserver2 != null) {
                    // Same dead-observer swap as kind 0, here for a SimpleMenuPopup target.
                    if (!viewTreeObserver2.isAlive()) {
                        overflowMenuButton.treeObserver = v.getViewTreeObserver();
                    }
                    overflowMenuButton.treeObserver.removeGlobalOnLayoutListener(overflowMenuButton.globalLayoutListener);
                }
                v.removeOnAttachStateChangeListener(this);
                break;

        }
    }
}

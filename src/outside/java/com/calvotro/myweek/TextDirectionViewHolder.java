/*
 * Touch forwarder for a view whose popup is shown with the text direction and alignment of its
 * directional view.
 */
package com.calvotro.myweek;

import android.view.View;

public final class TextDirectionViewHolder extends ViewTouchForwarder {
    public final DropdownPopup callbacks;
    public final DirectionalView textView;

    public TextDirectionViewHolder(DirectionalView directionalView, View view, DropdownPopup dropdownPopup) {
        super(view);
        this.textView = directionalView;
        this.callbacks = dropdownPopup;
    }

    @Override
    public final PopupCallbacks getCallbacks() {
        return this.callbacks;
    }

    /**
     * Shows the popup only when it is not already showing, so repeated calls do not show it again,
     * and always returns true.
     */
    @Override
    public final boolean syncTextDirection() {
        DirectionalView directionalView = this.textView;
        if (!directionalView.popup.isShowing()) {
            directionalView.popup.show(directionalView.getTextDirection(), directionalView.getTextAlignment());
        }
        return true;
    }
}

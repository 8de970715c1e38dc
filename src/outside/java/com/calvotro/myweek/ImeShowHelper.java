/*
 * Asks the window to show the on-screen keyboard when focus is requested, then runs the inherited
 * focus handling.
 */
package com.calvotro.myweek;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

public final class ImeShowHelper extends ActivityHolder {
    public View rootView;
    public WindowInsetsController insetsController;

    public ImeShowHelper(Object obj) {
        super(obj);
    }

    @Override
    public final void requestFocusOnView() {
        View view = this.rootView;
        if (view != null && Build.VERSION.SDK_INT < 33) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
        }
        // The stored insetsController takes priority and the root view's controller is the
        // fallback; with neither, no show request is made, but the superclass call still runs.
        WindowInsetsController controller = this.insetsController;
        if (controller == null) {
            controller = view != null ? view.getWindowInsetsController() : null;
        }
        if (controller != null) {
            controller.show(WindowInsets.Type.ime());
        }
        super.requestFocusOnView();
    }
}

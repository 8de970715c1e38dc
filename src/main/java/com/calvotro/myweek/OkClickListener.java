package com.calvotro.myweek;

import android.content.DialogInterface;

/**
 * The plain buttons of the app's dialogs (OK, cancel, confirm). Every kind closes the dialog.
 */
public final class OkClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public OkClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A kind needs its own case to do more than close the dialog.
        switch (kind) {
            default:
                dialog.dismiss();
        }
    }
}

package com.calvotro.myweek;

import android.content.DialogInterface;

import com.calvotro.myweek.ui.activity.AddReminderActivity;

/**
 * Buttons of the add-reminder screen's unsaved-changes dialog: kind 0 (Save) saves as the done
 * button does, kind 1 (Discard) closes the screen without saving.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final AddReminderActivity activity;
    public final int kind;

    public DialogClickListener(AddReminderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 discards.
        switch (kind) {
            case 0:
                // Clicking the done button reuses its handler, so saving follows the same rules as
                // the button.
                activity.getBinding().doneButton.performClick();
                return;
            default:
                AddReminderActivity.dismissAndFinish(activity);
        }
    }
}

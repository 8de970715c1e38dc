package com.calvotro.myweek;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog builder: AppCompat's builder plus the params callers fill in directly.
 */
public class AlertBuilder extends AlertDialog.Builder {
    public final AlertParams params;

    public AlertBuilder(Context context) {
        super(context);
        this.params = new AlertParams(context);
    }

    @Override
    public AlertDialog create() {
        if (params.title != null) {
            setTitle(params.title);
        }
        if (params.message != null) {
            setMessage(params.message);
        }
        if (params.items != null) {
            setItems(params.items, params.onClickListener);
        }
        if (params.positiveButtonText != null) {
            setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        }
        return super.create();
    }
}

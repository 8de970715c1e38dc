package com.calvotro.myweek;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What callers set directly on an AlertBuilder: title, message, a list of items with their click
 * listener, and the positive and negative buttons. AlertBuilder applies them when the dialog is
 * created.
 */
public final class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    /**
     * This listener belongs to items only; each button has its own listener.
     */
    public DialogInterface.OnClickListener onClickListener;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;

    /**
     * Every field starts null, which means "not set", and AlertBuilder.create skips it.
     */
    public AlertParams(Context context) {
        this.context = context;
    }
}

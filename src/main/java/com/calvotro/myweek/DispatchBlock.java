package com.calvotro.myweek;

import android.view.Gravity;
import android.view.View;

/**
 * Deferred steps of the cross-promotion. Kind 13: shows a card alert's popup in the middle of the
 * window (target the BannerAlertView, argument the decor view).
 */
public final class DispatchBlock implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchBlock(Object target, Object argument, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
                BannerAlertView alertView = (BannerAlertView) target;
                alertView.popup.showAtLocation((View) argument, Gravity.CENTER, 0, 0);
                return;
        }
    }
}

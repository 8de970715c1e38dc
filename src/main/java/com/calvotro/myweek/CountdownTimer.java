package com.calvotro.myweek;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.calvotro.clover_app.models.presentaion.CSCloseHybridView;

/**
 * The close countdown of a popup: shows the seconds left next to the close button; at the end the
 * number goes away and the close button works again (countdown_action 1), or the popup closes
 * itself (countdown_action 2).
 */
public final class CountdownTimer extends CountDownTimer {
    private final TextView countdownView;
    private final CSCloseHybridView closeSettings;
    private final HybridPopupWindow window;
    private final View closeView;

    public CountdownTimer(TextView countdownView, CSCloseHybridView closeSettings, HybridPopupWindow window, View closeView, long millis) {
        // Ticks come once per second.
        super(millis, 1000L);
        this.countdownView = countdownView;
        this.closeSettings = closeSettings;
        this.window = window;
        this.closeView = closeView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The value rounds up: 2500 ms left shows "3", 1 ms shows "1", so 0 is never shown while
        // ticking.
        countdownView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        countdownView.setVisibility(View.GONE);
        // The close button is re-enabled for both countdown actions.
        closeView.setEnabled(true);
        // An already closed popup is not dismissed again.
        if (closeSettings.getCountdown_action() == 2 && window.isShowing()) {
            window.dismiss();
        }
    }
}

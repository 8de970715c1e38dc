package com.calvotro.myweek;

import android.view.View;

/**
 * Taps on a banner alert. Kinds 0 (banner close) and 2 (card close) close it; 1 (card button),
 * 3 (card picture), 4 (banner button) and 5 (banner) open the promoted app's page and close it.
 * Either way the alert is recorded and not shown again.
 */
public final class AlertClickListener implements View.OnClickListener {
    public final BannerAlertView alertView;
    public final int kind;

    public AlertClickListener(BannerAlertView alertView, int kind) {
        this.alertView = alertView;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
            case 3:
                // Card kinds use the card URL and fall back to the banner URL when the card has
                // none.
                alertView.open(alertView.alvCardUrl != null ? alertView.alvCardUrl : alertView.alvUrl);
                break;
            case 4:
            case 5:
                alertView.open(alertView.alvUrl);
                break;
            default:
                break;
        }
        // Every kind is recorded, the close-only kinds 0 and 2 included, and recording happens
        // before the close.
        alertView.record();
        alertView.close();
    }
}

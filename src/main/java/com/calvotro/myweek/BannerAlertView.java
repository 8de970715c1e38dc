package com.calvotro.myweek;

import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A cross-promotion banner alert (UpdateHelper.showBannerAlerts): a banner with icon, texts and
 * button over the top of the screen (alvType other than 2), or a card in a popup window (2).
 */
public class BannerAlertView extends FrameLayout {
    public String vendor;
    public LayoutInflater inflater;
    public int alvType;
    public String alvUrl;
    public String alvCardUrl;
    public String alvIconUrl;
    public String alvBgPicUrl;
    public String alvPackageName;
    public String alvId;
    public FrameLayout container;
    public TextView titleView;
    public TextView subtitleView;
    public Button confirmButton;
    public ImageButton closeButton;
    public ImageView logoView;
    public HybridPopupWindow popup;
    /** The banner's fade-in, started when the banner is attached; reversed to close it. */
    public ValueAnimator animator;

    public BannerAlertView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without an animator nothing runs on attach, and close() then removes the view directly.
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Records the alert as answered in the alert store (PREFERENCE_Name_ALERT, keyed by alert id),
     * so it is not shown again.
     */
    public void record() {
        // The value is the answer time in milliseconds. apply() writes to disk in the background,
        // but a read in this process right after already sees it.
        getContext().getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT", Context.MODE_PRIVATE).edit()
            .putLong(alvId, System.currentTimeMillis()).apply();
    }

    /** Opens the promoted app's page. */
    public void open(String url) {
        // A null or empty url opens nothing.
        if (url != null && !url.isEmpty()) {
            DateTimeUtils.openUri(getContext(), Uri.parse(url));
        }
    }

    /** Closes the card popup, or the banner (faded out when it has its animator). */
    public void close() {
        // The popup holds the card, so dismissing it closes the card; the branches below apply
        // only to the banner.
        if (popup != null) {
            popup.dismiss();
        } else if (animator != null) {
            // Runs the fade-in backwards. This method does not remove the view in this case.
            animator.reverse();
        } else if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

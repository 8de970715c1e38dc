package com.calvotro.myweek;

import android.graphics.Bitmap;

/** A banner alert's picture, loaded: the card's picture (kind 0) or the banner's app icon (kind 1), both shown in its logo view. */
public final class AlertImageCallback implements ImageLoader.Callback {
    public final BannerAlertView alertView;
    public final int kind;

    public AlertImageCallback(BannerAlertView alertView, int kind) {
        this.alertView = alertView;
        this.kind = kind;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Both kinds draw into the same logo view; kind is not read here.
        alertView.logoView.setImageBitmap(bitmap);
    }
}

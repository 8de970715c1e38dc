package com.calvotro.myweek;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.calvotro.clover_app.models.HonoredModel;

import com.google.gson.Gson;

import retrofit2.Response;

/**
 * Deferred steps of the cross-promotion. Kind 5: the honored info answered (ResponseCallback, on the
 * shared executor; target the response, argument the UpdateHelper). Kind 13: shows a card alert's
 * popup in the middle of the window (target the BannerAlertView, argument the decor view).
 */
public final class DispatchBlock implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchBlock(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Same as the first constructor with the arguments reordered; the boolean is ignored.
     */
    public DispatchBlock(Object target, Object argument, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Kinds other than 5 and 13 do nothing.
        switch (kind) {
            case 5:
                // Retrofit gives a null body for an unsuccessful response; then nothing below runs
                // and no banners are shown.
                HonoredModel body = ((Response<HonoredModel>) target).body();
                UpdateHelper responder = (UpdateHelper) argument;
                // The banners and the "More" page are views: they are built on the main thread.
                if (body != null) {
                    // New info is cached where BannerPopupManager reads it, so its popups join this launch and the next.
                    String json = new Gson().toJson(body);
                    // The serialized JSON is compared, so an unchanged answer neither rewrites the
                    // cache nor reloads.
                    boolean changed = !json.equals(AppPreferences.honoredJson);
                    // The cache is written on the executor before the post, so it is stored when
                    // the main thread reloads.
                    if (changed) AppPreferences.setHonoredJson((Context) responder.getAppContext(), json);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (changed) {
                            AppHolder.currentAdPresentationController.loadFromCache();
                            AppHolder.INSTANCE.reloadPresentations();
                            // The launch presentation is offered only when an activity is on
                            // screen.
                            if (AppHolder.currentActivity != null) AppHolder.showPresentation(AppHolder.currentActivity, "app_launch");
                        }
                        // Banner alerts are shown even when the info is unchanged.
                        responder.showBannerAlerts(body);
                    });
                }
                return;
            case 13:
                BannerAlertView alertView = (BannerAlertView) target;
                // The argument must be attached to a window, since the popup takes its window
                // token.
                alertView.popup.showAtLocation((View) argument, Gravity.CENTER, 0, 0);
                return;
        }
    }
}

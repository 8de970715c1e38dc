/*
 * A clickable span that, when tapped, gets or creates the shared UpdateHelper bound to the
 * application context. It asks that helper for a URL, using argument 6 in mode 0 and 5 in any
 * other mode, and opens WebViewActivity with the URL in the PARAM_URL extra. The launch uses the
 * PresentationHolder's context; the Activity is only null-checked on click and supplies the link
 * color when drawing. With a null target, clicks do nothing.
 */
package com.calvotro.myweek;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvotro.myweek.ui.activity.WebViewActivity;

// Link text that opens one of two pages in WebViewActivity
public final class WebLinkSpan extends ClickableSpan {
    /**
     * Selects the page: 0 builds the URL with argument 6, and any other value builds it with 5.
     * Drawing is the same for every mode.
     */
    public final int mode;

    /**
     * May be null, and then onClick returns without doing anything. Its context field starts the
     * activity and seeds the shared helper.
     */
    public final PresentationHolder target;
    /**
     * Read for resources in updateDrawState. onClick only checks that it is not null.
     */
    public final Activity activity;

    public WebLinkSpan(PresentationHolder target, Activity activity, int mode) {
        this.mode = mode;
        this.target = target;
        this.activity = activity;
    }

    /**
     * The two branches differ only in the number passed to buildUrlWithParams.
     */
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                PresentationHolder presentation = this.target;
                if (presentation != null) {
                    Activity activity = this.activity;
                    Intrinsics.checkNotNullParameter(v, "v");
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    Context ctx = presentation.context;
                    Intrinsics.checkNotNullParameter(ctx, "context");
                    // Double-checked creation: the unlocked test skips locking once the instance
                    // exists. The second test, under UpdateHelper.lock, stops two threads from both
                    // creating it.
                    if (UpdateHelper.sharedInstance == null) {
                        synchronized (UpdateHelper.lock) {
                            if (UpdateHelper.sharedInstance == null) {
                                UpdateHelper.sharedInstance = new UpdateHelper();
                                UpdateHelper state = UpdateHelper.sharedInstance;
                                Intrinsics.checkNotNull(state);
                                // The shared instance is given the application context, which
                                // lives as long as the process, rather than the holder's context.
                                state.setAppContext(ctx.getApplicationContext());
                            }
                        }
                    }
                    UpdateHelper state = UpdateHelper.sharedInstance;
                    // Stays null only if the shared instance is null; the PARAM_URL extra is then
                    // null too.
                    String url = null;
                    if (state != null) {
                        // Argument 6 is what distinguishes mode 0's page from the default branch.
                        url = state.buildUrlWithParams(6);
                    }
                    Pair[] params = new Pair[]{
                            new Pair("PARAM_URL", url)
                    };
                    Intent intent = new Intent(ctx, WebViewActivity.class);
                    // startActivity needs FLAG_ACTIVITY_NEW_TASK when ctx is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Converts the key/value pairs into a Bundle, so WebViewActivity reads the URL
                    // under the key PARAM_URL.
                    Bundle extras = BundleKt.bundleOf(params);
                    intent.putExtras(extras);
                    ctx.startActivity(intent);
                }
                break;
            }
            // Reached for every mode other than 0, for example 1.
            default: {
                PresentationHolder presentation = this.target;
                if (presentation != null) {
                    Activity activity = this.activity;
                    Intrinsics.checkNotNullParameter(v, "v");
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    Context ctx = presentation.context;
                    Intrinsics.checkNotNullParameter(ctx, "context");
                    if (UpdateHelper.sharedInstance == null) {
                        synchronized (UpdateHelper.lock) {
                            if (UpdateHelper.sharedInstance == null) {
                                UpdateHelper.sharedInstance = new UpdateHelper();
                                UpdateHelper state = UpdateHelper.sharedInstance;
                                Intrinsics.checkNotNull(state);
                                state.setAppContext(ctx.getApplicationContext());
                            }
                        }
                    }
                    UpdateHelper state = UpdateHelper.sharedInstance;
                    String url = null;
                    if (state != null) {
                        // Argument 5 selects the page for every non-zero mode.
                        url = state.buildUrlWithParams(5);
                    }
                    Pair[] params = new Pair[]{
                            new Pair("PARAM_URL", url)
                    };
                    Intent intent = new Intent(ctx, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle extras = BundleKt.bundleOf(params);
                    intent.putExtras(extras);
                    ctx.startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Applies cs_text_blue without an underline in every mode. Both branches are identical, so
     * mode has no visible effect on styling.
     */
    public void updateDrawState(TextPaint ds) {
        switch (this.mode) {
            case 0: {
                ds.setColor(activity.getResources().getColor(R.color.cs_text_blue));
                ds.setUnderlineText(false);
                return;
            }
            default: {
                ds.setColor(activity.getResources().getColor(R.color.cs_text_blue));
                ds.setUnderlineText(false);
                return;
            }
        }
    }
}

/*
 * Receives the outcome of a font request and hands a typeface to the holder's target. If the
 * request fails, it uses the fallback typeface given at construction. If it succeeds, it uses the
 * retrieved typeface. Loading is cleared only when applyTypeface returns true.
 */
package com.calvotro.myweek;

import android.graphics.Typeface;

public final class FontRetrievalCallback extends ViewUtils {

    public final Typeface typeface;
    public final CallbackHolder holder;
    /**
     * Once this is true, both callbacks return without touching the target.
     */
    public boolean cancelled;

    public FontRetrievalCallback(CallbackHolder holder, Typeface typeface) {
        this.typeface = typeface;
        this.holder = holder;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!cancelled) {
            FontRequestTarget target = (FontRequestTarget) holder.target;
            if (target.applyTypeface(typeface)) {
                target.setLoading(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isRequested) {
        if (!cancelled) {
            FontRequestTarget target = (FontRequestTarget) holder.target;
            if (target.applyTypeface(typeface)) {
                target.setLoading(false);
            }
        }
    }
}

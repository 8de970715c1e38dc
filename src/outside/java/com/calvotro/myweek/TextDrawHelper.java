/*
 * Measures and styles text for a TextDrawView that it holds weakly. updateAppearance applies a new
 * TextAppearance to the shared TextPaint in two steps, copying the view's drawable state into the
 * paint between them. It then marks the measurement dirty and asks the view to lay itself out
 * again. measureText recomputes the width and the ascent height and clears dirty.
 */
package com.calvotro.myweek;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class TextDrawHelper {
    public final TextPaint textPaint;
    public final TextAppearanceCallback fontCallback;
    public TextAppearance textAppearance;
    public boolean dirty;
    public float textWidth;
    public float textHeight;
    public WeakReference viewRef;

    public TextDrawHelper(TextDrawView view) {
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.fontCallback = new TextAppearanceCallback(this, 1);
        this.dirty = true;
        // A weak reference lets the view be garbage-collected, so every use checks for null.
        this.viewRef = new WeakReference(view);
    }

    public final void measureText(String text) {
        CharSequence charSeq;
        TextPaint paint = this.textPaint;
        float f;
        // Null text measures as zero width and zero height.
        if (text == null) {
            f = 0.0f;
        } else {
            charSeq = text;
            f = paint.measureText(charSeq, 0, text.length());
        }
        this.textWidth = f;
        if (text == null) {
            f = 0.0f;
        } else {
            // Height is the size of the ascent only, without the descent; the ascent is negative,
            // hence the abs.
            f = Math.abs(this.textPaint.getFontMetrics().ascent);
        }
        this.textHeight = f;
        this.dirty = false;
    }

    public final void updateAppearance(TextAppearance appearance, Context context) {
        // Passing the same appearance object does nothing, so repeated calls skip the paint setup.
        if (this.textAppearance != appearance) {
            this.textAppearance = appearance;
            TextPaint paint = this.textPaint;
            appearance.prepareMeasure(context, paint, this.fontCallback);
            TextDrawView textview = (TextDrawView) this.viewRef.get();
            if (textview != null) {
                paint.drawableState = textview.getState();
            }
            appearance.prepareDraw(context, paint, this.fontCallback);
            this.dirty = true;
            TextDrawView view = (TextDrawView) this.viewRef.get();
            if (view != null) {
                view.invalidateLayout();
                view.onStateChange(view.getState());
            }
        }
    }
}

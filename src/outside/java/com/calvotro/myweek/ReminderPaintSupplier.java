/*
 * A zero-argument lambda bound to a timeline item view; kind picks the result. Kind 0 resolves the
 * color dot for the view's reminder. Any other kind builds a fresh text paint on each call:
 * anti-aliased, bold, 12 sp, colored from the view's text colors and given a matching shadow.
 */
package com.calvotro.myweek;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;

public final class ReminderPaintSupplier extends Lambda implements Function0 {

    public final int kind;
    public final TimelineItemView holder;

    public ReminderPaintSupplier(TimelineItemView timelineItemView, int kind) {
        super(0);
        this.kind = kind;
        this.holder = timelineItemView;
    }

    @Override
    public final Object invoke() {
        TimelineItemView timelineItemView = this.holder;
        switch (this.kind) {
            case 0:
                int colorID = timelineItemView.reminder.getColorID();
                String reminderID = timelineItemView.reminder.getReminderID();
                // The reminder ID must be set; a null one fails here with a NullPointerException
                // before the color is resolved.
                Intrinsics.checkNotNull(reminderID);
                return ColorDotResolver.resolve(colorID, reminderID);
            default:
                Paint textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
                boolean debug = AppApplication.isDebug;
                // Scaled pixels, so the 12 text size follows the user's font scale.
                textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f,
                        AppContextProvider.get().getResources().getDisplayMetrics()));
                textPaint.setFakeBoldText(true);
                textPaint.setColor(((Number) ((ColorPair) timelineItemView.textColors.getValue()).textColor).intValue());
                // A half-dp shadow blur, shifted up by half a dp, using the shadow color from the
                // same text-color pair.
                textPaint.setShadowLayer(ViewUtils.dp(0.5f), 0.0f, ViewUtils.dp(-0.5f),
                        ((Number) ((ColorPair) timelineItemView.textColors.getValue()).shadowColor).intValue());
                return textPaint;
        }
    }
}

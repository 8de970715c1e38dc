/*
 * Draws one square calendar day cell: the date number in the top-right corner, a highlighted label
 * when the day is today, and, when events are set, the first event's time and title along the
 * bottom with a count badge when there is more than one. The isToday, hasFutureEvent and isWeekend
 * flags feed custom drawable states, and drawableStateChanged turns those states into textColor
 * through textColorStateList. Event text colours depend on whether the cell is today and whether
 * the first event's date lies before the current date.
 */
package com.calvotro.myweek;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.calvotro.myweek.data.entity.EventItem;

import java.time.LocalDate;

import java.util.List;

/**
 * 日视图：显示单日的日期和事件信息
 */
public final class DayCellView extends View {

    /**
     * Custom state attributes merged in onCreateDrawableState, so a state-list colour can react to
     * today, future-event and weekend cells.
     */
    public static final int[] STATE_TODAY = { R.attr.calendar_state_today };
    public static final int[] STATE_FUTURE_EVENT = { R.attr.calendar_state_future_event };
    public static final int[] STATE_WEEKEND = { R.attr.calendar_state_weekend };

    public boolean isToday;           // 是否为今天
    public boolean hasFutureEvent;    // 是否有未来事件
    public boolean isWeekend;         // 是否为周末
    public ColorStateList textColorStateList;
    public int textColor;
    /**
     * Starts empty rather than null because onDraw measures it with getTextBounds.
     */
    public String text = "";
    public final TextPaint dateTextPaint;
    public final TextPaint todayTextPaint;
    public final TextPaint titlePaint;
    public final TextPaint countPaint;
    public final Paint countBackgroundPaint;
    public final Paint todayStrokePaint;
    public final Paint todayLabelPaint;
    /**
     * Only the first element is drawn; the list size drives the count badge.
     */
    public List<EventItem> events = CollectionsKt.emptyList();

    public DayCellView(Context ctx) {
        super(ctx, null, 0);
        this.dateTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setTextSize(ViewUtils.spToPx(14.0F));
        dateTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        dateTextPaint.setTextAlign(Paint.Align.RIGHT);
        this.todayTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        todayTextPaint.setTextSize(ViewUtils.dpToPx(18.0F));
        todayTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        todayTextPaint.setTextAlign(Paint.Align.RIGHT);
        this.titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(ViewUtils.spToPx(12.0F));
        titlePaint.setTextAlign(Paint.Align.LEFT);
        this.countPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        countPaint.setTextSize(ViewUtils.spToPx(11.0F));
        countPaint.setTextAlign(Paint.Align.RIGHT);
        this.countBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG); countBackgroundPaint.setStyle(Paint.Style.FILL);
        this.todayStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG); todayStrokePaint.setStyle(Paint.Style.FILL);
        this.todayStrokePaint.setColor(ColorDotResolver.getColor(ctx, R.color.calendar_today_stroke));
        this.todayLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.todayLabelPaint.setTextSize(ViewUtils.spToPx(12.0F));
        todayLabelPaint.setTextAlign(Paint.Align.LEFT); todayLabelPaint.setColor(Color.WHITE);
        this.textColor = ColorDotResolver.getColor(ctx, R.color.calendar_date_text_color);
    }

    @Override public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Without a state list the constructor's colour stays; otherwise the current drawable
        // state picks a colour, and the previous colour is kept if no entry matches.
        if (textColorStateList != null) this.textColor = textColorStateList.getColorForState(getDrawableState(), this.textColor);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Reserves four extra state slots, enough for the three custom states merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 4);
        if (isToday) mergeDrawableStates(drawableState, STATE_TODAY);
        if (hasFutureEvent) mergeDrawableStates(drawableState, STATE_FUTURE_EVENT);
        if (isWeekend) mergeDrawableStates(drawableState, STATE_WEEKEND);
        return drawableState;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int fgColor;
        if (!events.isEmpty()) {
            final EventItem first = (EventItem) CollectionsKt.first(events);
            final int count = events.size();
            // Whether the event is past is judged on the first event's date alone, compared with
            // today's date in the device's default zone.
            final boolean isPast = first.getDate().isBefore(LocalDate.now());
            boolean isTodayDraw = this.isToday;

            String time = first.getTime();
            Paint timeP = this.titlePaint;
            timeP.getFontMetrics();
            float xTime = ViewUtils.dpToPx(4.0F);
            float yTime = canvas.getHeight() - ViewUtils.dpToPx(4.0F);
            // Today uses the today text colour; other days use the expired-indicator colour for
            // past events and the expired text colour for current or future ones.
            if (isTodayDraw) {
                Context cxT = getContext(); fgColor = ColorDotResolver.getColor(cxT, R.color.calendar_date_today_text_color);
            } else {
                Context cxC = getContext(); fgColor = isPast ? ColorDotResolver.getColor(cxC, R.color.calendar_date_indicator_text_expired_color) : ColorDotResolver.getColor(cxC, R.color.calendar_date_expired_text_color);
            }
            timeP.setColor(fgColor); canvas.drawText(time, xTime, yTime, timeP);

            String title = first.getTitle();
            boolean isTodayDraw2 = this.isToday;
            TextPaint titleP = this.titlePaint;
            Paint.FontMetrics fmTitle = titleP.getFontMetrics();
            float xTitle = ViewUtils.dpToPx(4.0F);
            // The title baseline sits one line height (descent minus ascent) above the time
            // baseline, which is 4dp above the bottom edge, so the title appears directly above
            // the time.
            float yTitle = canvas.getHeight() - (fmTitle.descent - fmTitle.ascent) - ViewUtils.dpToPx(4.0F);
            int fgColor2;
            if (isTodayDraw2) {
                Context cxT2 = getContext(); fgColor2 = ColorDotResolver.getColor(cxT2, R.color.calendar_date_today_text_color);
            } else {
                Context cxC2 = getContext(); fgColor2 = isPast ? ColorDotResolver.getColor(cxC2, R.color.calendar_date_indicator_text_expired_color) : ColorDotResolver.getColor(cxC2, R.color.calendar_date_expired_text_color);
            }
            titleP.setColor(fgColor2);
            // Cut with an ellipsis to the cell width minus 4dp; with the 4dp left inset, the text
            // stops at the right edge.
            String truncatedTitle = TextUtils.ellipsize(title, titleP, canvas.getWidth() - ViewUtils.dpToPx(4.0F), TextUtils.TruncateAt.END).toString();
            canvas.drawText(truncatedTitle, xTitle, yTitle, titleP);

            if (count > 1) {
                boolean isTodayDraw3 = this.isToday;
                Rect bounds = new Rect();
                String countText = String.valueOf(count);
                Paint countP = this.countPaint; countP.getTextBounds(countText, 0, countText.length(), bounds);
                // The count is right-aligned 4.8dp from the right edge, on the same baseline as
                // the time.
                float cx = canvas.getWidth() - ViewUtils.dpToPx(4.0F) * 1.2f; float cy = canvas.getHeight() - ViewUtils.dpToPx(4.0F);
                // Subtracting centerX and adding centerY (negative, since the glyphs sit above the
                // baseline) moves the circle centre near the middle of the right-aligned digits;
                // for bounds with left 1 and right 7, centerX is 4 and the circle sits 4px left of
                // cx.
                float tx = cx - bounds.centerX(); float ty = cy + bounds.centerY();
                Paint bgP = this.countBackgroundPaint;
                // Badge colours: today gets the today stroke fill with expired-text digits, a past
                // day the expired-indicator fill with expired-text digits, and any other day the
                // expired-text fill with future-background digits.
                bgP.setColor(isTodayDraw3 ? ColorDotResolver.getColor(getContext(), R.color.calendar_today_stroke) : (isPast ? ColorDotResolver.getColor(getContext(), R.color.calendar_date_indicator_text_expired_color) : ColorDotResolver.getColor(getContext(), R.color.calendar_date_expired_text_color)));
                countP.setColor(isTodayDraw3 ? ColorDotResolver.getColor(getContext(), R.color.calendar_date_expired_text_color) : (isPast ? ColorDotResolver.getColor(getContext(), R.color.calendar_date_expired_text_color) : ColorDotResolver.getColor(getContext(), R.color.calendar_date_future_background)));
                canvas.drawCircle(tx, ty, ViewUtils.dpToPx(6.0F), bgP);
                canvas.drawText(countText, cx, cy, countP);
            }
        }

        Paint p = this.dateTextPaint;
        if (this.isToday) {
            p = this.todayTextPaint; p.setColor(this.textColor); Rect rDate = new Rect();
            String text = this.text; p.getTextBounds(text, 0, text.length(), rDate);
            // Today's date uses the larger paint and drops its baseline an extra 4dp, to text
            // height plus 8dp.
            canvas.drawText(this.text, canvas.getWidth() - ViewUtils.dpToPx(4.0F), rDate.height() + 2 * ViewUtils.dpToPx(4.0F), p);
            Rect rt = new Rect();
            String todayStr = getContext().getString(R.string.text_today);
            Paint tp = this.todayLabelPaint; tp.getTextBounds(todayStr, 0, todayStr.length(), rt);
            // The label box runs from x 0 to 4dp plus the label width and from 6dp down to 10dp
            // plus the label height; a baseline at label height plus 6dp puts the glyphs at the
            // top of the box with about 4dp spare below, drawn in white from x 2dp.
            float markerLeft = ViewUtils.dpToPx(4.0F) / 2; float textY = rt.height() + ViewUtils.dpToPx(4.0F) * 1.5f;
            float markerTop = ViewUtils.dpToPx(4.0F) * 1.5f; float markerRight = ViewUtils.dpToPx(4.0F) + rt.width();
            float markerBottom = ViewUtils.dpToPx(4.0F) * 2.5f + rt.height();
            canvas.drawRect(0, markerTop, markerRight, markerBottom, this.todayStrokePaint);
            canvas.drawText(todayStr, markerLeft, textY, tp);
        } else {
            p.setColor(this.textColor); Rect r = new Rect();
            String text = this.text; p.getTextBounds(text, 0, text.length(), r);
            // Other days: right-aligned 4dp from the right edge, with the baseline at text height
            // plus 4dp.
            canvas.drawText(this.text, (float) canvas.getWidth() - ViewUtils.dpToPx(4.0F), (float) r.height() + ViewUtils.dpToPx(4.0F), p);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored and the height always equals the resolved width, so every
        // cell is square.
        int d = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(d, d);
    }
}

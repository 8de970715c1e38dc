/*
 * Draws one timetable entry as a View: a colored background, a rounded border when the entry has a
 * reminder, and its title wrapped and centered inside the view. The constructor sets up the
 * paints, padding and background from colors derived from the item. onMeasure turns the item's
 * start and end times into a height scaled by scale and stores the duration in durationMinutes.
 * onDraw then splits the title into lines that fit the view's current size and hands them to
 * ViewUtils.drawText.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.calvotro.myweek.data.entity.TableItem;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import java.util.Iterator;
import java.util.Vector;

public final class TimetableItemView extends View {
    public final TableItem item;
    /**
     * Inset that onMeasure subtracts twice from the height; the constructor sets it to toPxInt(1),
     * separately from the view's own padding.
     */
    public final int padding;
    public final Paint borderPaint;
    public final TextPaint textPaint;
    /**
     * Replaced on every draw by a rect from 0,0 to the view's width and height.
     */
    public Rect textBounds;
    /**
     * onMeasure multiplies the duration in minutes by this and passes the product to
     * ViewUtils.toPx.
     */
    public float scale;
    /**
     * Written by onMeasure and never below 45.
     */
    public long durationMinutes;

    public TimetableItemView(Context context, TableItem item, float scale) {
        super(context);
        this.item = item;
        this.scale = scale;

        // This local value becomes the view's padding below, while the padding field gets
        // toPxInt(1) instead.
        final int padding = ViewUtils.toPxInt(4);
        this.padding = ViewUtils.toPxInt(1);

        // Lazy, so TimetableColors.of runs once and the same colors feed the text, the shadow and
        // the background.
        kotlin.Lazy<TimetableColors> colorsLazyValue = kotlin.LazyKt.lazy(() -> TimetableColors.of(item));
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // In scaled pixels, so the 12 sp title follows the user's font size setting.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, AppContextProvider.getContext().getResources().getDisplayMetrics()));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(colorsLazyValue.getValue().text);
        textPaint.setShadowLayer(ViewUtils.toPx(0.5F), 0.0f, ViewUtils.toPx(-0.5f), colorsLazyValue.getValue().shadow);

        this.textPaint = textPaint;

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(ViewUtils.toPx(2F));
        borderPaint.setColor(ColorDotResolver.resolveColor(context, R.color.timetable_stroke));
        borderPaint.setShadowLayer(ViewUtils.toPx(2F),
                ViewUtils.toPx(1F),
                ViewUtils.toPx(1F),
                ColorDotResolver.resolveColor(context, R.color.timetable_shadow));

        this.borderPaint = borderPaint;
        textBounds = new Rect();

        // Hardware-accelerated drawing on older Android versions ignores paint shadow layers on
        // shapes such as the border, so this view draws in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        setPadding(padding, padding, padding, padding);
        setBackground(ResourceUtils.getDrawable(context, colorsLazyValue.getValue().background));
        // View.setForeground exists only from API 23, so older devices get no foreground drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TypedValue typedvalueattr = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedvalueattr, true);
            setForeground(getContext().getDrawable(typedvalueattr.resourceId));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        TableItem tableItem = this.item;
        String reminderID = tableItem.getReminderID();
        // The border and the elevation appear only for a reminder id that is non-null and
        // non-empty.
        if (reminderID != null) {
            boolean isEmpty;
            if (reminderID.length() == 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            if (!isEmpty) {
                // The stroke is centered on the path and is toPx(2) wide, so insetting by toPx(1)
                // keeps the whole stroke inside the view.
                RectF rect = new RectF(ViewUtils.toPx(1F),
                        ViewUtils.toPx(1F),
                        (float) getWidth() - ViewUtils.toPx(1F),
                        (float) getHeight() - ViewUtils.toPx(1F));
                setElevation(ViewUtils.toPx(4f));
                canvas.drawRoundRect(
                        rect,
                        ViewUtils.toPx(4f),
                        ViewUtils.toPx(4f),
                        this.borderPaint
                );
            }
        }
        this.textBounds = new Rect(0, 0, getWidth(), getHeight());
        TextPaint textPaint = this.textPaint;
        String title = tableItem.getTitle();
        float height = (float) textBounds.height();
        float width = (float) textBounds.width();
        Vector lineList = new Vector();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Whole lines that fit the height: a 100 px tall view with a 20 px line height (bottom
        // minus top) gives 5.
        int blockSize = (int) (height / (fontMetrics.bottom - fontMetrics.top));
        int len = title.length();
        int start = 0;
        // getTextWidths writes the current character's advance into widths[0].
        float[] widths = new float[1];
        int pixelCount = 0;
        int lineCount = 0;

        // Break the title into lines that fit the width, stopping once the height is filled.
        int i=0;
        while(i < len) {
            String tmpStr;
            char tmpChar = title.charAt(i);
            textPaint.getTextWidths(String.valueOf(tmpChar), widths);
            // A newline closes the line without keeping the newline, and the next line starts
            // after it.
            if (tmpChar == '\n') {
                lineCount++;
                pixelCount = 0;
                tmpStr = title.substring(start, i);
                Intrinsics.checkNotNullExpressionValue(tmpStr, "substring(...)");
                lineList.addElement(tmpStr);
                start = i + 1;
            } else {
                pixelCount += (int) Math.ceil(widths[0]);
                // On overflow the line ends before this character, and i-- makes the loop measure
                // the same character again as the first of a new line.
                if ((float) pixelCount > width) {
                    lineCount++;
                    pixelCount = 0;
                    tmpStr = title.substring(start, i);
                    Intrinsics.checkNotNullExpressionValue(tmpStr, "substring(...)");
                    lineList.addElement(tmpStr);
                    start = i;
                    i--;
                } else if (i == len - 1) {
                    lineCount++;
                    tmpStr = title.substring(start, len);
                    Intrinsics.checkNotNullExpressionValue(tmpStr, "substring(...)");
                    lineList.addElement(tmpStr);
                }
            }

            // Lines beyond what the height holds are never collected.
            if (lineCount == blockSize) {
                break;
            }
            i++;
        }
        StringBuffer buffer = new StringBuffer();
        Iterable lines = lineList;

        Iterator line = lines.iterator();
        while (line.hasNext()) {
            // Every line, the last one included, gets a newline, so drawText receives explicit
            // breaks.
            buffer.append((String) line.next() + "\n");
        }

        String formatedText = buffer.toString();
        Intrinsics.checkNotNullExpressionValue(formatedText, "toString(...)");
        int frameWidth = this.textBounds.width();
        Rect textBounds = this.textBounds;
        // Center the block of lines vertically.
        float t = (float) textBounds.top + ((float) textBounds.height() - (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) * (float) lineList.size()) / (float) 2;
        // With a height of 100, a line height of 20 and three lines, t is (100 − 3 × 20) / 2 = 20.
        // The text is also centered horizontally and truncated at the end.
        ViewUtils.drawText(canvas, formatedText, textPaint, frameWidth, 0.0F, t, Layout.Alignment.ALIGN_CENTER, TextUtils.TruncateAt.END, 3944);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TableItem tableItem = this.item;
        LocalDate beginAt;
        int beginAtHour;
        // Hours may lie outside 0 to 23, and one day shift brings them into range. A begin hour of
        // 25 means 01:00 on the next day, and −1 means 23:00 on the day before. LocalTime.of
        // throws for hours still out of range after the shift, such as 48.
        if (tableItem.getBeginAtHour() >= 24) {
            beginAt = tableItem.getDate().plusDays(1);
            beginAtHour = tableItem.getBeginAtHour() - 24;
        } else if (tableItem.getBeginAtHour() < 0) {
            beginAt = tableItem.getDate().minusDays(1);
            beginAtHour = tableItem.getBeginAtHour() + 24;
        } else {
            beginAt = tableItem.getDate();
            beginAtHour = tableItem.getBeginAtHour();
        }
        LocalDateTime start = LocalDateTime.of(beginAt, LocalTime.of(beginAtHour, tableItem.getBeginAtMinute()));
        LocalDate endAt;
        int endAtHour;
        if (tableItem.getEndAtHour() >= 24) {
            endAt = tableItem.getDate().plusDays(1);
            endAtHour = tableItem.getEndAtHour() - 24;
        } else if (tableItem.getEndAtHour() < 0) {
            endAt = tableItem.getDate().minusDays(1);
            endAtHour = tableItem.getEndAtHour() + 24;
        } else {
            endAt = tableItem.getDate();
            endAtHour = tableItem.getEndAtHour();
        }
        LocalDateTime end = LocalDateTime.of(endAt, LocalTime.of(endAtHour, tableItem.getEndAtMinute()));
        // An end before the start gives a negative duration, which the 45 minute floor below
        // replaces.
        durationMinutes = Duration.between(start, end).toMinutes();
        // Short items still get the height of 45 minutes.
        if (durationMinutes < 45L) {
            durationMinutes = 45L;
        }
        // For example, 90 minutes at scale 2 passes 180 to toPx. Twice the padding is then
        // subtracted, and resolveSize fits the result to the height spec.
        float durationPixels = ViewUtils.toPx(durationMinutes * this.scale);
        int result = View.resolveSize((int) durationPixels - padding * 2, heightMeasureSpec);
        setMeasuredDimension(getWidth(), result);
    }


}

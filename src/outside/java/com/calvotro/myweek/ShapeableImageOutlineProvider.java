/*
 * Gives the image view an outline taken from its shape drawable. If m is null, the outline is left
 * unchanged. Otherwise the view's l is created once from m, bounded to f rounded to whole pixels,
 * and asked for its outline.
 */
package com.calvotro.myweek;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeableImageOutlineProvider extends ViewOutlineProvider {
    public final ShapeableImageView imageView;
    /**
     * Reused on every call, so getOutline allocates no new Rect.
     */
    public final Rect clipRect = new Rect();

    public ShapeableImageOutlineProvider(ShapeableImageView shapeableImageView) {
        this.imageView = shapeableImageView;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView shapeableImageView = this.imageView;
        if (shapeableImageView.m == null) {
            return;
        }
        if (shapeableImageView.l == null) {
            shapeableImageView.l = new OutlineShapeDrawable(shapeableImageView.m);
        }
        RectF rectF = shapeableImageView.f;
        Rect rect = this.clipRect;
        // Each edge is rounded to the nearest integer, for example left 0.4 becomes 0 and right
        // 99.6 becomes 100.
        rectF.round(rect);
        shapeableImageView.l.setBounds(rect);
        shapeableImageView.l.getOutline(outline);
    }
}

/*
 * Composite shadow operation that draws each child in list order with its own groupMatrix in place
 * of the parentMatrix it receives; painter, depth and canvas pass through unchanged.
 */
package com.calvotro.myweek;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VectorGroupNode extends ShadowOperation {
    public final Matrix groupMatrix;
    public final List children;

    public VectorGroupNode(ArrayList list, Matrix matrix) {
        this.children = list;
        this.groupMatrix = matrix;
    }

    @Override
    public final void draw(Matrix parentMatrix, ShadowPainter shadowPainter, int depth, Canvas canvas) {
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            ((ShadowOperation) iterator.next()).draw(this.groupMatrix, shadowPainter, depth, canvas);
        }
    }
}

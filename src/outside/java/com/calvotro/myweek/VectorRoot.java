/*
 * Root of a vector image tree. drawChildren walks groups recursively, composing each group's
 * matrix onto its parent's, and turns each path's nodes into a Path scaled from viewport units to
 * the target size, then either clips the canvas with it or fills and strokes it. Scratch paths, a
 * matrix, a PathMeasure and two lazily made Paints are shared by every path, so each draw resets
 * the state it depends on.
 */
package com.calvotro.myweek;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Shader;

public final class VectorRoot {
    /**
     * Top group drawn by drawChildren; a copy builds its own from the source's.
     */
    public final VectorGroup rootGroup;
    public final Path renderPath;
    /**
     * Holds the current path after transformation by finalPathMatrix; it is the clip shape or the
     * shape filled and stroked.
     */
    public final Path renderClipPath;
    public final Matrix finalPathMatrix = new Matrix();
    public float baseWidth = 0.0F;
    public float baseHeight = 0.0F;
    /**
     * drawChildren divides the target size by these, so both must be above zero before drawing.
     */
    public float viewportWidth = 0.0F;
    public float viewportHeight = 0.0F;
    public int rootAlpha = 255;
    public String rootName = null;
    public Boolean autoMirrored = null;
    public Paint strokePaint;
    public Paint fillPaint;
    public PathMeasure pathMeasure;
    public final static Matrix IDENTITY_MATRIX = new Matrix();
    public final NamedObjectMap pathMap = new NamedObjectMap();

    /**
     * The group matrix is parent times local, so the local transform applies first; save here and
     * restore at the end confine clips from clip-path children to this group.
     */
    public void drawChildren(VectorGroup rootGroup, Matrix parentMatrix, Canvas canvas, int width, int height) {
        final Matrix matrix = rootGroup.stackedMatrix;
        matrix.set(parentMatrix);
        matrix.preConcat(rootGroup.localMatrix);
        canvas.save();
        for (int j = 0; j < rootGroup.children.size(); j++) {
            StatefulDrawable child = (StatefulDrawable)rootGroup.children.get(j);
            if (child instanceof VectorGroup) {
                drawChildren((VectorGroup)child, matrix, canvas, width, height);
            } else if (child instanceof VectorPath) {
                VectorPath vectorPath = (VectorPath) child;
                // A 48 px target of a 24 unit viewport gives 2; the smaller axis scale, minScale,
                // is the one applied to stroke width.
                float scaleX = width / this.viewportWidth;
                float scaleY = height / this.viewportHeight;
                float minScale = Math.min(scaleX, scaleY);

                final Matrix pathMatrix = this.finalPathMatrix;
                pathMatrix.set(matrix);
                pathMatrix.postScale(scaleX, scaleY);

                float[] unitV = {0 /* x */, 1 /* y */, 1 /* x */, 0 /* y */};
                matrix.mapVectors(unitV);
                float scaleXRemain = (float) Math.hypot(unitV[0], unitV[1]);
                float scaleYRemain = (float) Math.hypot(unitV[2], unitV[3]);
                // Unit vectors (0,1) and (1,0) are mapped through the group matrix without
                // translation; the absolute cross product over the longer mapped length is the
                // stroke scale. Uniform scale 2 maps them to (0,2) and (2,0): cross -4, longer
                // length 2, scale 2.
                float crossProduct = unitV[0] * unitV[3] - unitV[1] * unitV[2];
                float maxScale = Math.max(scaleXRemain, scaleYRemain);

                float scale = 0;
                if (maxScale > 0.0F) {
                    scale = Math.abs(crossProduct) / maxScale;
                }
                // A zero scale means the matrix collapses area, so the path is skipped.
                if (scale == 0) {
                    continue;
                }
                Path path = this.renderPath;
                path.reset();
                PathNode[] pathDataNodes = vectorPath.nodes;
                if (pathDataNodes != null) {
                    PathNode.toPath(pathDataNodes, path);
                }
                final Path clipPath = this.renderClipPath;
                clipPath.reset();
                // The clip stays in force for later siblings and nested groups until restore;
                // fillRule 0 selects WINDING, any other value EVEN_ODD.
                if (vectorPath instanceof ClipPathNode) {
                    final ClipPathNode clipPathNode = (ClipPathNode) vectorPath;
                    clipPath.setFillType(clipPathNode.fillRule == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                    clipPath.addPath(path, pathMatrix);
                    canvas.clipPath(clipPath);
                } else {
                    FullPathNode fullPath = (FullPathNode) vectorPath;
                    // Trimming runs unless the range is the full 0 to 1. With start 0.5, end 0.9
                    // and offset 0.3, % 1 gives 0.8 and about 0.2; start now lies past end, so the
                    // kept part is two segments, 0.8 of the length to the end plus 0 to 0.2.
                    if (fullPath.trimPathStart != 0.0f || fullPath.trimPathEnd != 1.0f) {
                        float start = (fullPath.trimPathStart + fullPath.trimPathOffset) % 1.0f;
                        final float end = (fullPath.trimPathEnd + fullPath.trimPathOffset) % 1.0f;
                        if (pathMeasure == null) {
                            pathMeasure = new PathMeasure();
                        }
                        pathMeasure.setPath(path, false);
                        final float len = pathMeasure.getLength();
                        start = start * len;
                        final float end2 = end * len;
                        path.reset();
                        if (start > end2) {
                            pathMeasure.getSegment(start, len, path, true);
                            pathMeasure.getSegment(0f, end2, path, true);
                        } else {
                            pathMeasure.getSegment(start,  end2, path, true);
                        }
                        path.rLineTo(0, 0);
                    }
                    clipPath.addPath(path, pathMatrix);
                    ColorOrShader fillColorStateList = fullPath.fillColor;
                    // Fill needs a shader or a non-zero color int; color 0 without a shader skips
                    // it.
                    if (((Shader)fillColorStateList.shader) != null || fillColorStateList.color != 0) {
                        if (fillPaint == null) {
                            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            fillPaint.setStyle(Paint.Style.FILL);
                        }
                        // One Paint serves every path, so shader, alpha and color filter are reset
                        // here instead of carried over from the previous path.
                        Paint fillPaint = this.fillPaint;
                        Shader shader = (Shader) fillColorStateList.shader;
                        if (shader != null) {
                            shader.setLocalMatrix(pathMatrix);
                            fillPaint.setShader(shader);
                            fillPaint.setAlpha(Math.round(fullPath.fillAlpha * 255f));
                        } else {
                            fillPaint.setShader(null);
                            fillPaint.setAlpha(255);
                            int color = fillColorStateList.color;
                            float alpha = fullPath.fillAlpha;
                            PorterDuff.Mode mode2 = VectorImage.DEFAULT_TINT_MODE;
                            // fillAlpha scales the color's alpha over its low 24 RGB bits:
                            // 0x80FF0000 at 0.5 gives 0x40FF0000.
                            fillPaint.setColor((int) (Color.alpha(color) * alpha) << 24 | color & 16777215);
                        }
                        fillPaint.setColorFilter(null);
                        clipPath.setFillType(fullPath.fillRule == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                        canvas.drawPath(clipPath, fillPaint);
                    }
                    ColorOrShader strokeColorStateList = fullPath.strokeColor;
                    if (((Shader)strokeColorStateList.shader) != null || strokeColorStateList.color != 0) {
                        if (strokePaint == null) {
                            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            strokePaint.setStyle(Paint.Style.STROKE);
                        }
                        Paint paint = strokePaint;
                        // Join and cap are set only when non-null; otherwise the shared paint
                        // keeps what an earlier path set, or its defaults.
                        Paint.Join join = fullPath.strokeLineJoin;
                        if (join != null) {
                            paint.setStrokeJoin(join);
                        }
                        Paint.Cap cap = fullPath.strokeLineCap;
                        if (cap != null) {
                            paint.setStrokeCap(cap);
                        }
                        paint.setStrokeMiter(fullPath.strokeMiterLimit);
                        Shader shader = (Shader) strokeColorStateList.shader;
                        if (shader != null) {
                            shader.setLocalMatrix(pathMatrix);
                            paint.setShader(shader);
                            paint.setAlpha(Math.round(fullPath.strokeAlpha * 255f));
                        } else {
                            paint.setShader(null);
                            paint.setAlpha(255);
                            int color = strokeColorStateList.color;
                            float alpha = fullPath.strokeAlpha;
                            PorterDuff.Mode mode2 = VectorImage.DEFAULT_TINT_MODE;
                            paint.setColor((int) (Color.alpha(color) * alpha) << 24 | color & 16777215);
                        }
                        paint.setColorFilter(null);
                        // Width 2 in path units with scale 1 and minScale 2 draws 4 px wide.
                        paint.setStrokeWidth(fullPath.strokeWidth * (scale * minScale));
                        canvas.drawPath(clipPath, paint);
                    }
                }
            }
        }
        canvas.restore();
    }

    public float getAlpha() {
        float rootAlpha = (float) getRootAlpha();
        return rootAlpha / 255.0F;
    }

    public int getRootAlpha() {
        return this.rootAlpha;
    }

    public void setAlpha(float alpha) {
        // Truncates: 0.5 becomes 127, so getAlpha then gives 127/255, about 0.498.
        setRootAlpha((int) (alpha * 255.0F));
    }

    public void setRootAlpha(int alpha) {
        this.rootAlpha = alpha;
    }

    public VectorRoot() {
        rootGroup = new VectorGroup();
        renderPath = new Path();
        renderClipPath = new Path();
    }
    public VectorRoot(VectorRoot copy) {
        // pathMap is already built here, since field initializers run before the constructor body;
        // Paints, PathMeasure and finalPathMatrix are not copied and start fresh.
        rootGroup = new VectorGroup(copy.rootGroup, this.pathMap);
        renderPath = new Path(copy.renderPath);
        renderClipPath = new Path(copy.renderClipPath);
        baseWidth = copy.baseWidth;
        baseHeight = copy.baseHeight;
        viewportWidth = copy.viewportWidth;
        viewportHeight = copy.viewportHeight;
        rootAlpha = copy.rootAlpha;
        rootName = copy.rootName;
        if (copy.rootName != null) {
            // Registers the new root in its own map under the copied name.
            pathMap.put(copy.rootName, this);
        }
        autoMirrored = copy.autoMirrored;
    }
}

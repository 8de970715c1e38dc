/*
 * Copies a TextView's text-direction heuristic onto a StaticLayout.Builder. The heuristic is
 * obtained by reflectively calling getTextDirectionHeuristic on the view, with FIRSTSTRONG_LTR
 * also passed to that call.
 */
package com.calvotro.myweek;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionBuilderHelper extends TextLayoutHelper {
    @Override
    public void setTextDirection(StaticLayout.Builder builder, TextView textView) {
        LayoutBuilderUtils.setTextDirection(builder, (TextDirectionHeuristic) ReflectionUtils.invokeMethod("getTextDirectionHeuristic", textView, TextDirectionHeuristics.FIRSTSTRONG_LTR));
    }
}

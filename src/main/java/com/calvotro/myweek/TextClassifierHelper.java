/*
 * Finds the text classifier for a TextView through the TextClassificationManager of its context.
 */
package com.calvotro.myweek;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public abstract class TextClassifierHelper {
    public static TextClassifier getTextClassifier(TextView textView) {
        TextClassificationManager textClassificationManager =
                textView.getContext().getSystemService(TextClassificationManager.class);
        if (textClassificationManager != null) {
            return textClassificationManager.getTextClassifier();
        }
        // Falls back to the no-op classifier when the manager is unavailable, so callers get a
        // classifier instead of null.
        return TextClassifier.NO_OP;
    }
}

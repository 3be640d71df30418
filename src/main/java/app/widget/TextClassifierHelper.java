/*
 * Keeps a required TextView alongside a TextClassifier field, and offers a static lookup that asks
 * the view's context for the TextClassificationManager service.
 */
package app.widget;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import java.util.Objects;

public final class TextClassifierHelper {
    public TextClassifier textClassifier;
    public TextView textView;

    public TextClassifierHelper(TextView textView) {
        Objects.requireNonNull(textView);
        this.textView = textView;
    }

    public static final class TextClassifierApi {
        public static TextClassifier resolveTextClassifier(TextView view) {
            TextClassificationManager textClassificationManager = view.getContext().getSystemService(TextClassificationManager.class);
            // When the service is unavailable the lookup returns TextClassifier.NO_OP, so callers
            // never receive null from this branch.
            if (textClassificationManager != null) {
                return textClassificationManager.getTextClassifier();
            }
            return TextClassifier.NO_OP;
        }
    }
}

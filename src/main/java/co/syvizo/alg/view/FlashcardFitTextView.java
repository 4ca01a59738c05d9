/*
 * Fit-to-size text view that turns off ellipsis cutting in every constructor. Each constructor
 * calls init after super, so text is resized without a trailing ellipsis.
 */
package co.syvizo.alg.view;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.a.ui.RefitTextView;

public class FlashcardFitTextView extends RefitTextView {
    public FlashcardFitTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setCutTextWithEllipses(false);
    }

    public FlashcardFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashcardFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

}

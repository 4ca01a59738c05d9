package co.syvizo.m.alg.view;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.m.ui.RefitTextView;

/**
 * RefitTextView variant that never cuts overflowing text with ellipses.
 */
public class FlashcardFitTextView extends RefitTextView {

    public FlashcardFitTextView(Context context) {
        super(context);
        init();
    }

    public FlashcardFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashcardFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor after super, so the setting holds however the view is created.
     */
    private void init() {
        this.setCutTextWithEllipses(false);
    }

}

/*
 * Refit text view whose minimum text size defaults to a puzzle-answer dimension resource and can
 * be overridden from XML.
 */
package co.syvizo.a.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class SolutionRefitTextView extends RefitTextView {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(SolutionRefitTextView.class);

    public SolutionRefitTextView(Context context) {
        this(context, null);
    }

    public SolutionRefitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolutionRefitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int minSize = getResources().getDimensionPixelSize(R.dimen.font_puzzle_answer_min);

        // When index 0 of the RefitTextView styleable is set, it replaces the default.
        // getDimensionPixelSize converts it to whole pixels before it reaches setMinTextSize.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RefitTextView);
            if (a.hasValue(0)) {
                minSize = a.getDimensionPixelSize(0, minSize);
            }
            a.recycle();
        }

        this.setMinTextSize(minSize);

    }
}

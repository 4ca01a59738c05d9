/*
 * Refit text view for puzzle answers. All its constructors lead into the three-argument one, so
 * the answer minimum text size fallback applies however the view is created.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SolutionRefitTextView extends RefitTextView {

    private final static LLog LOG = LLogImpl.getLogger(SolutionRefitTextView.class);

    public SolutionRefitTextView(Context context) {
        // Passes no attributes and style 0, so only the fallback and the superclass defaults
        // apply.
        this(context, null);
    }

    public SolutionRefitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolutionRefitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // fall back to the default answer minimum when no min text size was set
        if (getMinTextSize() == 0) {
            setMinTextSize(getResources().getDimensionPixelSize(R.dimen.font_puzzle_answer_min));
        }
    }
}

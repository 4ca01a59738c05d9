package co.syvizo.m.alg.view;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.ui.RefitTextView;

/**
 * Refitting text view for exercise text whose minimum text size comes from a dimension resource.
 */
public class ExerciseRefitTextView extends RefitTextView {

    public ExerciseRefitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExerciseRefitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor preview, no minimum is set; a fixed maximum of 20 is used instead.
        if (!isInEditMode()) {
            this.setMinTextSize(getResources().getDimensionPixelSize(R.dimen.font_puzzle_question_min));
        } else {
            this.setMaxTextSize(20);
        }
    }

}

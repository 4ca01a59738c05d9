/*
 * Fit-to-width text view for exercise questions. At runtime it takes its minimum text size from a
 * dimension resource; in the layout editor it only caps its maximum size at 20.
 */
package co.syvizo.modules.puzzle.view;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.modules.support.views.UYBFitTextView;

public class ExerciseRefitTextView extends UYBFitTextView {

    public ExerciseRefitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExerciseRefitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode() == false) {
            setMinTextSize(getResources().getDimensionPixelSize(R.dimen.font_puzzle_question_min));
        } else {
            setMaxTextSize(20);
        }
    }

}

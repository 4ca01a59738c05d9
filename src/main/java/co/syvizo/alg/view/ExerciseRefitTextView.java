/*
 * Fit-to-size text view for exercise questions. At runtime it sets the minimum shrink size from a
 * dimension resource; in the layout editor it only caps the text size at 20.
 */
package co.syvizo.alg.view;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.a.ui.RefitTextView;

public class ExerciseRefitTextView extends RefitTextView {

    public ExerciseRefitTextView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so every inflation goes through the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public ExerciseRefitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Resources are read only outside the layout editor.
        if(!isInEditMode()) {
            setMinTextSize(getResources().getDimensionPixelSize(R.dimen.font_puzzle_question_min));
        } else {
            setMaxTextSize(20);
        }
    }

}

/*
 * Shows an item's exercise text with HTML removed in a refitting text view, and switches to a
 * smaller font dimension when the question is long.
 */
package co.syvizo.m.practice.types.keyboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import co.syvizo.R;
import co.syvizo.m.alg.view.ExerciseRefitTextView;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.practice.types.keyboard.data.KeyboardItem;

public class KeyboardTextExerciseView extends ExerciseRefitTextView implements KeyboardExerciseView {

    /**
     * The limit is measured on the raw question before HTML removal, so markup characters count
     * toward it.
     */
    private static final int QUESTION_CHAR_LIMIT = 15;

    public KeyboardTextExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardTextExerciseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(KeyboardItem data) {
        String question = data.getExercise();
        // For example, a 16-character question is shrunk to the minimum font size, while a
        // 15-character one keeps the current size.
        if (question.length() > QUESTION_CHAR_LIMIT) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_puzzle_question_min));
        }

        this.setText(HtmlUtils.removeHtml(question));
    }
}

/*
 * Shows an exercise's text with its HTML removed, and drops to the minimum question font size when
 * the raw content is long.
 */
package co.syvizo.m.keyboardgame.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import co.syvizo.R;
import co.syvizo.m.alg.view.ExerciseRefitTextView;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.keyboardgame.data.KeyboardGameViewDataItem;

public class KeyboardGameTextExerciseView extends ExerciseRefitTextView implements KeyboardGameExerciseView {

    private static final int QUESTION_CHAR_LIMIT = 15;

    public KeyboardGameTextExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameTextExerciseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(KeyboardGameViewDataItem dataItem) {
        String rawHtmlContent = dataItem.getExercise();

        // The limit counts the raw HTML including tags: "<b>abcdef</b>" is 13 characters and keeps
        // its size, though only 6 of them show. At 15 characters or fewer no size is set here, so
        // the current size stays.
        if(rawHtmlContent.length() > QUESTION_CHAR_LIMIT) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.font_puzzle_question_min));
        }

        setText(HtmlUtils.removeHtml(rawHtmlContent));

    }


}

/*
 * Shows one answer option: the answer text plus ghost copies of the question and answer, all with
 * HTML removed. onFinishInflate looks up the three TextViews by id, applyThemeToOptionView
 * recolours them, and setQuestionAndAnswer fills them, hiding the question or shrinking the answer
 * when the text is long. A tap starts the slide-to-answer overlay when the layout has one.
 */
package co.syvizo.modules.puzzle.view.options;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.theme.puzzleview.IThemeConfigPuzzleView;
import co.syvizo.modules.support.HtmlToStringUtil;
import co.syvizo.m.alg.options.view.front.OptionViewOverlay;
import co.syvizo.m.alg.options.view.OptionViewBase;

public class OptionViewVocab extends OptionViewBase {

    private TextView ghostQuestionTextView;
    private TextView ghostAnswerTextView;

    private TextView answerTextView;

    private static final int ANSWER_CHAR_LIMIT = 15;
    private static final int ANSWER_PLUS_QUESTION_CHAR_LIMIT = 100;

    public OptionViewVocab(Context context) {
        super(context);
    }

    public OptionViewVocab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionViewVocab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptionViewVocab(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields stay null until inflation finishes, so theming and setQuestionAndAnswer need the
        // inflated layout.
        this.ghostAnswerTextView = (TextView) findViewById(R.id.solutionView_ghost_answer);
        this.ghostQuestionTextView = (TextView) findViewById(R.id.solutionView_ghost_question);
        this.answerTextView = (TextView) findViewById(R.id.solutionView_question);
    }

    @Override
    protected void applyThemeToOptionView(IThemeConfigPuzzleView themeConfig) {
        // An id of zero or less means unset, and that view keeps its layout colour.
        if (themeConfig.getOptionsTextColorResId() > 0) {
            this.answerTextView.setTextColor(getResources().getColor(themeConfig.getOptionsTextColorResId()));
        }
        if (themeConfig.getOptionsGhostTopTextColorResId() > 0) {
            this.ghostQuestionTextView.setTextColor(getResources().getColor(themeConfig.getOptionsGhostTopTextColorResId()));
        }
        if (themeConfig.getOptionsGhostBottomTextColorResId() > 0) {
            this.ghostAnswerTextView.setTextColor(getResources().getColor(themeConfig.getOptionsGhostBottomTextColorResId()));
        }
    }

    /**
     * Both arguments must be non-null; lengths are counted before HTML removal.
     */
    public void setQuestionAndAnswer(String question, String answer) {

        // Example: a 90-character question and a 12-character answer sum to 102, over the limit,
        // so the question is hidden; so are an empty question and the text "null".
        if(question.length() + answer.length() <= ANSWER_PLUS_QUESTION_CHAR_LIMIT  && !"null".equals(question) && question.length() != 0) {
            ghostQuestionTextView.setVisibility(View.VISIBLE);
            ghostQuestionTextView.setText(HtmlToStringUtil.removeHtml(question));
        }
        else {
            // GONE, not INVISIBLE, so the hidden question frees its space.
            ghostQuestionTextView.setVisibility(View.GONE);
        }

        if (answer.length() > ANSWER_CHAR_LIMIT) {
            // The size is never reset here, so a shorter answer set later on this view keeps the
            // smaller font.
            answerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_puzzle_answer_min));
        }

        ghostAnswerTextView.setText(HtmlToStringUtil.removeHtml(answer));
        answerTextView.setText(HtmlToStringUtil.removeHtml(answer));
    }

    @Override
    protected void tapped() {
        final View solutionViewSlideToAnswer = findViewById(R.id.solutionView_slideToAnswer);

        if (solutionViewSlideToAnswer != null) {
            ((OptionViewOverlay) solutionViewSlideToAnswer).start();
        }
    }

    @Override
    protected String getSolutionForDebug() {
        return answerTextView.getText().toString();
    }

}

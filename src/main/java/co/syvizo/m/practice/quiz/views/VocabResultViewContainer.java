/*
 * Result section for a vocabulary quiz. After inflation it looks up two drop-down lists, one
 * marked for correct answers and one for wrong answers, plus a pie chart, a round summary text and
 * a star animation. attach then fills all of these from a QuizResults.Vocab in a single call.
 */
package co.syvizo.m.practice.quiz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.newword.stars.StarAnimationView;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.quiz.data.QuizResults;
import co.syvizo.m.practice.types.quiz.events.QuizEvent;
import co.syvizo.m.ui.MaterialDropDownView;

public class VocabResultViewContainer extends LinearLayout {

    private MaterialDropDownView mCorrectAnswerListView;
    private MaterialDropDownView mIncorrectAnswerListView;
    private ResultPieChart mResultPieChart;
    private TextView vocabRoundResults;
    private StarAnimationView starAnimation;

    public VocabResultViewContainer(Context context) {
        super(context);
    }

    public VocabResultViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VocabResultViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The fields are assigned here, so attach must not be called before inflation finishes.
     */
    protected void onFinishInflate()  {
        super.onFinishInflate();
        vocabRoundResults =  ViewGetterUtils.findView(this, R.id.vocab_result_rounds_results, TextView.class);
        starAnimation = ViewGetterUtils.findView(this, R.id.practice_result_star_animation_view, StarAnimationView.class);

        mCorrectAnswerListView = (MaterialDropDownView) findViewById(R.id.a31_correct_answers);
        mIncorrectAnswerListView = (MaterialDropDownView) findViewById(R.id.a31_incorrect_answers);

        // Each drop-down is given the QuizEvent action matching the answers it lists.
        mCorrectAnswerListView.setActions(QuizEvent.Action.correct);
        mIncorrectAnswerListView.setActions(QuizEvent.Action.wrong);

        mResultPieChart = (ResultPieChart) findViewById(R.id.a21_resultPieChart);
    }

    public void attach(QuizResults.Vocab result) {
        mCorrectAnswerListView.attachAdapter(result.correctResultAdapter);
        mIncorrectAnswerListView.attachAdapter(result.wrongResultAdapter);
        // ResultPieChart multiplies this value by 360 degrees, so it is read as a fraction of the
        // ring; for example, 0.8 fills 288 degrees.
        mResultPieChart.startPieAnimation(result.correctPercent);
        vocabRoundResults.setText(result.resultAmountText);
        starAnimation.startAnimation();
    }
}

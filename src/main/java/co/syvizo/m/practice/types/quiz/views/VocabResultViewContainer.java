/*
 * Shows vocabulary quiz results. onFinishInflate finds the pie chart, the correct and incorrect
 * answer drop-downs, the round result text and the star animation, and tags each drop-down with
 * its QuizEvent action. attach fills these views from the result data: adapters into the lists,
 * the correct share into the pie chart's animation, the round text into the label, and then it
 * starts the stars. attach relies on onFinishInflate having run, because every field is null
 * before that.
 */
package co.syvizo.m.practice.types.quiz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.newword.stars.StarAnimationView;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.types.quiz.data.QuizResults;
import co.syvizo.m.practice.types.quiz.events.QuizEvent;
import co.syvizo.m.ui.MaterialDropDownView;

public class VocabResultViewContainer extends LinearLayout {

    private ResultPieChart mResultPieChart;
    private MaterialDropDownView mCorrectAnswerListView;
    private MaterialDropDownView mIncorrectAnswerListView;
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

    public void attach(QuizResults.Vocab data) {
        mCorrectAnswerListView.attachAdapter(data.correctResultAdapter);
        mIncorrectAnswerListView.attachAdapter(data.wrongResultAdapter);
        // ResultPieChart reads this value as a fraction of the full circle, so 0.5 fills half the
        // ring, and zero or less shows an empty ring without animating.
        mResultPieChart.startPieAnimation(data.correctPercent);
        vocabRoundResults.setText(data.resultAmountText);
        starAnimation.startAnimation();
    }

    @Override
    protected void onFinishInflate()  {
        super.onFinishInflate();
        vocabRoundResults = ViewGetterUtils.findView(this, R.id.vocab_result_rounds_results, TextView.class);
        starAnimation = ViewGetterUtils.findView(this, R.id.practice_result_star_animation_view, StarAnimationView.class);
        mCorrectAnswerListView = (MaterialDropDownView) findViewById(R.id.a31_correct_answers);
        mIncorrectAnswerListView = (MaterialDropDownView) findViewById(R.id.a31_incorrect_answers);
        // Each drop-down is tagged once, here, with the action that matches its content: correct
        // or wrong.
        mCorrectAnswerListView.setActions(QuizEvent.Action.correct);
        mIncorrectAnswerListView.setActions(QuizEvent.Action.wrong);
        mResultPieChart = (ResultPieChart) findViewById(R.id.a21_resultPieChart);
    }
}

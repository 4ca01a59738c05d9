/*
 * Fixed-size view that is inflated from a layout and rendered into a shareable image showing a
 * title, the score text and a pie chart of the correct ratio. Child views are looked up in
 * onFinishInflate, so setTitle and setResultInfo work only after inflation has finished.
 */
package co.syvizo.m.practice.types.quiz.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.types.quiz.views.ResultPieChart;
import co.syvizo.m.viral.share.images.ShareImageTemplate;

public class QuizResultShareImage extends ShareImageTemplate {

    /**
     * Both constructors pass these sizes to ShareImageTemplate, so every instance has the same
     * dimensions.
     */
    private static final int IMAGE_WIDTH = 1200;
    private static final int IMAGE_HEIGHT = 627;


    private ResultPieChart pieChart;
    private TextView quizRoundsTextView;
    private TextView title;

    public QuizResultShareImage(Context context, AttributeSet attrs) {
        super(context, attrs, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    public QuizResultShareImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = ViewGetterUtils.findView(this, R.id.quiz_result_share_image_title, TextView.class);
        quizRoundsTextView = ViewGetterUtils.findView(this, R.id.quiz_result_share_image_rounds, TextView.class);
        pieChart = ViewGetterUtils.findView(this, R.id.quiz_result_share_image_pie, ResultPieChart.class);
    }

    public void setResultInfo(String text, float correctPercent) {
        quizRoundsTextView.setText(text);
        // Receives the 0 to 1 ratio computed by Vocab; invalidate makes the chart redraw with the
        // new value.
        pieChart.setPiePercent(correctPercent);
        pieChart.invalidate();
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

}

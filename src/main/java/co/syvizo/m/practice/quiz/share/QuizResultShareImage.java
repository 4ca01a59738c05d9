/*
 * A view template for the quiz result share image, with a fixed 1200 by 627 size, a title, a
 * rounds text and a pie chart. It finds its children in onFinishInflate, so setTitle and
 * setResultInfo work only on an inflated instance.
 */
package co.syvizo.m.practice.quiz.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.quiz.views.ResultPieChart;
import co.syvizo.m.viral.share.images.ShareImageTemplate;

public class QuizResultShareImage extends ShareImageTemplate {

    private static final int IMAGE_WIDTH = 1200;
    private static final int IMAGE_HEIGHT = 627;

    private TextView title;
    private ResultPieChart pieChart;
    private TextView quizRoundsTextView;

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

    /**
     * piePercent is used as given; the strategy passes correctPercent, a fraction from 0 to 1. The
     * invalidate call makes the chart redraw with the new value.
     */
    public void setResultInfo(String resultInfoText, final float piePercent) {
        quizRoundsTextView.setText(resultInfoText);

        pieChart.setPiePercent(piePercent);
        pieChart.invalidate();;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}

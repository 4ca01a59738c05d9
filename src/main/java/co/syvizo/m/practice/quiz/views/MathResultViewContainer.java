/*
 * Shows a math quiz result. Once inflated, it looks up its title, level and target-time texts and
 * a graph container. attachResults then fills the texts from a QuizResults.Math and asks the
 * results to create a graph, passing this view as the receiver. A graph delivered to
 * onGraphCreated becomes the container's only child.
 */
package co.syvizo.m.practice.quiz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.quiz.data.QuizResults;
import co.syvizo.m.success.math.MathGraphReceiverLayout;

import org.achartengine.GraphicalView;

public class MathResultViewContainer extends LinearLayout implements MathGraphReceiverLayout {

    private TextView mLevelTextView;
    private TextView mTargetTextView;
    private ViewGroup mGraphContainer;
    private TextView titleTextView;

    public MathResultViewContainer(Context context) {
        super(context);
    }

    public MathResultViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MathResultViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Caches the child views once the XML children exist. attachResults writes through these
     * fields, so it must run only after inflation has finished.
     */
    protected void onFinishInflate()  {
        super.onFinishInflate();
        titleTextView = ViewGetterUtils.findView(this, R.id.a32_title, TextView.class);
        mLevelTextView = ViewGetterUtils.findView(this, R.id.activity_math_result_screen_level, TextView.class);
        mTargetTextView = ViewGetterUtils.findView(this, R.id.activity_math_result_screen_target_time, TextView.class);
        mGraphContainer = ViewGetterUtils.findView(this, R.id.a32_graph_container, ViewGroup.class);
    }

    public void attachResults(QuizResults.Math results) {
        mLevelTextView.setText(results.userLevel);
        mTargetTextView.setText(results.targetTime);
        titleTextView.setText(results.title);
        // Passes this view as the MathGraphReceiverLayout, the interface through which
        // onGraphCreated receives a GraphicalView.
        results.createGraph(this);
    }

    @Override
    public void onGraphCreated(GraphicalView graphicalView) {
        // Clearing first means a repeated attachResults call replaces the old graph instead of
        // placing a second one beside it.
        mGraphContainer.removeAllViews();
        mGraphContainer.addView(graphicalView);
    }

}

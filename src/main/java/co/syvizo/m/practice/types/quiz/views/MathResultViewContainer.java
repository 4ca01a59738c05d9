/*
 * Shows a math quiz result. onFinishInflate finds the title, level and target time text views and
 * a graph holder among the inflated children. attachResults then writes the result data into the
 * text views and asks the data to build a graph, passing this view as the receiver. The finished
 * graph comes back through onGraphCreated, which puts it in the holder. Both methods need
 * onFinishInflate to have run first, because the fields stay null until then.
 */
package co.syvizo.m.practice.types.quiz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.types.quiz.data.QuizResults;
import co.syvizo.m.success.math.MathGraphReceiverLayout;

import org.achartengine.GraphicalView;

public class MathResultViewContainer extends LinearLayout implements MathGraphReceiverLayout {

    private ViewGroup mGraphContainer;
    private TextView mLevelTextView;
    private TextView mTargetTextView;
    private TextView titleTextView;

    public MathResultViewContainer(Context context) {
        super(context);
    }

    public MathResultViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MathResultViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachResults(QuizResults.Math data) {
        mLevelTextView.setText(data.userLevel);
        mTargetTextView.setText(data.targetTime);
        titleTextView.setText(data.title);
        // The graph is requested after the text is set, so the labels are filled whether
        // QuizResults.Math calls back at once or later.
        data.createGraph(this);
    }

    @Override
    protected void onFinishInflate()  {
        super.onFinishInflate();
        titleTextView = ViewGetterUtils.findView(this, R.id.a32_title, TextView.class);
        mLevelTextView = ViewGetterUtils.findView(this, R.id.activity_math_result_screen_level, TextView.class);
        mTargetTextView = ViewGetterUtils.findView(this, R.id.activity_math_result_screen_target_time, TextView.class);
        mGraphContainer = ViewGetterUtils.findView(this, R.id.a32_graph_container, ViewGroup.class);
    }

    @Override
    public void onGraphCreated(GraphicalView graph) {
        // Clearing the holder first means only the newest graph is shown when results are attached
        // more than once.
        mGraphContainer.removeAllViews();
        mGraphContainer.addView(graph);
    }
}

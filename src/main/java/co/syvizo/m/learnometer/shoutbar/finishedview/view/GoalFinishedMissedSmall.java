/*
 * Inflates the collapsed view for a missed or nearly missed goal. It shows the pack title with its
 * percentage and the state's label text. The two text views are found in onFinishInflate during
 * inflation, so attachData can run directly afterwards.
 */
package co.syvizo.m.learnometer.shoutbar.finishedview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.shoutbar.finishedview.data.GoalFinishState;
import co.syvizo.m.learnometer.shoutbar.finishedview.data.GoalFinishedViewData;

public class GoalFinishedMissedSmall extends LinearLayout {

    private TextView packTitleTextView;
    private TextView labelTextView;

    public static View createFor(ViewGroup importView, GoalFinishState state, GoalFinishedViewData viewData) {
        LayoutInflater inflater = LayoutInflater.from(importView.getContext());
        GoalFinishedMissedSmall goalFinishedSmall = (GoalFinishedMissedSmall) inflater.inflate(R.layout.goal_finished_missed_small, importView, false);
        String title = viewData.packTitle + " - " + viewData.progress + "%"; //e.g "html + 4" - 82%"
        // Only the state's label is used here; the description and button text are left to the
        // large view.
        String label = importView.getResources().getString(state.label);
        goalFinishedSmall.attachData(title, label);
        return goalFinishedSmall;
    }


    public GoalFinishedMissedSmall(Context context) {
        super(context);
    }

    public GoalFinishedMissedSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalFinishedMissedSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both fields are null unless this instance was inflated from the layout, so this must come
     * after inflation.
     */
    public void attachData(String title, String label) {
        this.packTitleTextView.setText(title);
        this.labelTextView.setText(label);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.packTitleTextView = ViewGetterUtils.findView(this, R.id.goal_finished_missed_small_pack_title, TextView.class);
        this.labelTextView = ViewGetterUtils.findView(this, R.id.goal_finished_missed_small_label, TextView.class);
    }
}

/*
 * Inflates the collapsed view for an achieved goal and shows only the pack title, without the
 * percentage. The title text view is found in onFinishInflate during inflation, before createFor
 * calls attachData.
 */
package co.syvizo.m.learnometer.shoutbar.finishedview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.shoutbar.finishedview.data.GoalFinishedViewData;

public class GoalFinishedAchievedSmall extends RelativeLayout {

    private TextView packTitleTextView;

    public static View createFor(ViewGroup importView, GoalFinishedViewData data) {
        LayoutInflater inflater = LayoutInflater.from(importView.getContext());
        // The view is not attached to the parent, and the parent only supplies layout params; the
        // cast requires the layout's root to be this class.
        GoalFinishedAchievedSmall goalFinishedSmall = (GoalFinishedAchievedSmall) inflater.inflate(R.layout.goal_finished_achieved_small, importView, false);
        goalFinishedSmall.attachData(data.packTitle);
        return goalFinishedSmall;
    }


    public GoalFinishedAchievedSmall(Context context) {
        super(context);
    }

    public GoalFinishedAchievedSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalFinishedAchievedSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires inflation from the layout first; otherwise the text view field is still null.
     */
    public void attachData(String title) {
        this.packTitleTextView.setText(title);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.packTitleTextView = ViewGetterUtils.findView(this, R.id.goal_finished_archived_small_pack_title, TextView.class);
    }
}

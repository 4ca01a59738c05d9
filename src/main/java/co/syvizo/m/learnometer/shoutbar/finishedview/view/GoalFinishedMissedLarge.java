/*
 * Inflates the expanded view for a goal that was missed or nearly missed. The description and
 * button text are resolved from the given state's resource ids. The title combines pack title and
 * percentage in the same way as the achieved view. Its three text views are found in
 * onFinishInflate, so attachData has to follow inflation. The button's click listener comes from
 * the caller.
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

public class GoalFinishedMissedLarge extends LinearLayout {

    private TextView packTitleTextView;
    private TextView descriptionTextView;
    private TextView buttonTextView;

    /**
     * The state is passed in separately rather than read from the view data, so the caller decides
     * which texts appear. The state's label is not used here.
     */
    public static View createFor(ViewGroup importView, GoalFinishState state, GoalFinishedViewData viewData, View.OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(importView.getContext());
        GoalFinishedMissedLarge goalFinishedSmall = (GoalFinishedMissedLarge) inflater.inflate(R.layout.goal_finished_missed_large, importView, false);
        String title = viewData.packTitle + " - " + viewData.progress + "%"; //e.g "html + 4" - 82%"
        // Resources come from the parent, so the strings follow the parent context's locale and
        // configuration.
        String description = importView.getResources().getString(state.description);
        String buttonText =  importView.getResources().getString(state.buttonText);
        goalFinishedSmall.attachData(title, description, buttonText, clickListener);
        return goalFinishedSmall;
    }


    public GoalFinishedMissedLarge(Context context) {
        super(context);
    }

    public GoalFinishedMissedLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalFinishedMissedLarge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets both the text and the listener on the button view; all three fields must already be set
     * by onFinishInflate.
     */
    public void attachData(String title, String description, String buttonText, OnClickListener onClickListener) {
        this.packTitleTextView.setText(title);
        this.descriptionTextView.setText(description);
        this.buttonTextView.setText(buttonText);
        this.buttonTextView.setOnClickListener(onClickListener);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.packTitleTextView = ViewGetterUtils.findView(this, R.id.goal_finished_missed_large_packTitle, TextView.class);
        this.descriptionTextView = ViewGetterUtils.findView(this, R.id.goal_finished_missed_large_description, TextView.class);
        this.buttonTextView = ViewGetterUtils.findView(this, R.id.goal_finished_missed_large_button, TextView.class);
    }
}

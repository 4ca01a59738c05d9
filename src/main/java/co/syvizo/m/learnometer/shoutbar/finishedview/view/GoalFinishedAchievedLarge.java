/*
 * Inflates the expanded view shown for an achieved goal. It fills in a title made of the pack
 * title and progress percentage, and it wires the button's click listener. The child text views
 * are looked up in onFinishInflate, which runs during inflation. So createFor can call attachData
 * right after inflating.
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
import co.syvizo.m.learnometer.shoutbar.finishedview.data.GoalFinishedViewData;

public class GoalFinishedAchievedLarge extends LinearLayout {

    private TextView packTitleTextView;
    private TextView buttonTextView;

    public static View createFor(ViewGroup importView, GoalFinishedViewData data, View.OnClickListener buttonClickListener) {
        LayoutInflater inflater = LayoutInflater.from(importView.getContext());
        // Passing the parent with attach set to false applies its layout params without adding the
        // view, so the caller adds the returned view. The cast fails if the layout's root is not
        // this class.
        GoalFinishedAchievedLarge goalFinishedLarge = (GoalFinishedAchievedLarge) inflater.inflate(R.layout.goal_finished_achieved_large, importView, false);

        // "heikel - 100%"
        String title = data.packTitle + " - " + data.progress + "%";
        goalFinishedLarge.attachData(title, buttonClickListener);
        return goalFinishedLarge;
    }


    public GoalFinishedAchievedLarge(Context context) {
        super(context);
    }

    public GoalFinishedAchievedLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalFinishedAchievedLarge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Works only on an instance inflated from the layout, because the text view fields stay null
     * until onFinishInflate sets them. The button keeps its text from the layout; only the
     * listener is set here.
     */
    public void attachData(String title, OnClickListener clickLister) {
        this.packTitleTextView.setText(title);
        this.buttonTextView.setOnClickListener(clickLister);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.packTitleTextView = ViewGetterUtils.findView(this, R.id.goal_finished_archived_large_packTitle, TextView.class);
        this.buttonTextView = ViewGetterUtils.findView(this, R.id.goal_finished_archived_large_button, TextView.class);
    }
}

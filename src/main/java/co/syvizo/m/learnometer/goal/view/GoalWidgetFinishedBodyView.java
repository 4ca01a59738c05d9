/*
 * Builds the body of the goal widget after a goal has ended, showing either achieved or missed
 * content according to GoalFinishedData.state. createFor inflates the layout; inflation runs
 * onFinishInflate, which finds and hides both content groups. createFor then reveals one group and
 * fills in its title, progress and buttons. The dismiss buttons end the goal through data.dismiss
 * tagged BY_GOAL_WIDGET. The missed branch also has a button that opens a GoalFinishedDialog,
 * which reports back through onDialogClick and dismisses with BY_CUTE_CAT_DIALOG.
 */
package co.syvizo.m.learnometer.goal.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.learnometer.goal.GoalFinishedDialog;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.data.GoalFinishedData;

public class GoalWidgetFinishedBodyView extends FrameLayout implements GoalFinishedDialog.Callback {

    private final static LLog LOG = LLogImpl.getLogger(GoalWidgetFinishedBodyView.class, true);

    private View missedContent;
    private View achievedContent;

    public static View createFor(ViewGroup parent, final GoalFinishedData data) {
        final GoalWidgetFinishedBodyView view = (GoalWidgetFinishedBodyView) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.goal_widget_finished_body, parent, false);

        // Both content fields are already set, because inflation ran onFinishInflate; a state
        // other than these three leaves both groups hidden.
        switch (data.state) {
            case GOAL_ACHIEVED:
                view.showAsAchieved(data);
                break;
            case NEAR_MISSED:
            case MISSED:
                // NEAR_MISSED and MISSED share this layout; their differing texts come from the
                // string resource ids carried by the state.
                view.showAsMissed(data);
                break;
        }

        return view;
    }

    public GoalWidgetFinishedBodyView(Context context) {
        super(context);
    }

    public GoalWidgetFinishedBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalWidgetFinishedBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showAsMissed(final GoalFinishedData data) {
        LOG.v("showAsMissed()");
        // Appends the progress to the title, so pack "Verbs" at progress 80 reads "Verbs - 80%".
        String packTitleModified = data.packTitle + " - " + data.progress + "%";
        String descriptionLoaded = getResources().getString(data.state.description);
        String buttonTextLoaded = getResources().getString(data.state.buttonText);

        findTextView(R.id.goal_widget_finished_body_missedPackTitle).setText(packTitleModified);
        findTextView(R.id.goal_widget_finished_body_missedLeftButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This view is passed as the dialog's callback, so a click inside the dialog comes
                // back to onDialogClick with the same data.
                GoalFinishedDialog dialog = new GoalFinishedDialog(GoalWidgetFinishedBodyView.this.getContext(), data, GoalWidgetFinishedBodyView.this);
                dialog.show();
                // The event is sent right after the dialog is shown, once per tap on the left
                // button.
                GoalFinishedEvent.catDialogSeen().send();
            }
        });

        TextView rightbutton = findTextView(R.id.goal_widget_finished_body_missedRightButton);
        rightbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                data.dismiss(GoalWidgetFinishedBodyView.this.getContext(), LearningGoalClearType.BY_GOAL_WIDGET);
            }
        });
        rightbutton.setText(buttonTextLoaded);

        findTextView(R.id.goal_widget_finished_body_missedDescription).setText(descriptionLoaded);
        missedContent.setVisibility(View.VISIBLE);
    }

    @NonNull
    private TextView findTextView(@IdRes int textViewId) {
        return ViewGetterUtils.findView(this, textViewId, TextView.class);
    }

    private void showAsAchieved(final GoalFinishedData data) {
        LOG.v("showAsAchieved()");
        String packTitleModified = data.packTitle + " - " + data.progress + "%";

        findTextView(R.id.goal_widget_finished_body_achievedPackTitle).setText(packTitleModified);
        findTextView(R.id.goal_widget_finished_body_achievedButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                data.dismiss(GoalWidgetFinishedBodyView.this.getContext(), LearningGoalClearType.BY_GOAL_WIDGET);
            }
        });

        achievedContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        missedContent = ViewGetterUtils.findView(this, R.id.goal_widget_finished_body_missedContent, View.class);
        achievedContent = ViewGetterUtils.findView(this, R.id.goal_widget_finished_body_achievedContent, View.class);

        // In the layout editor both groups stay visible so they can be designed; at runtime they
        // start hidden until createFor reveals one.
        if (!isInEditMode()) {
            missedContent.setVisibility(View.GONE);
            achievedContent.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDialogClick(final GoalFinishedData data) {
        // Called by GoalFinishedDialog; it dismisses the goal with a clear type that records the
        // dialog as the source.
        data.dismiss(getContext(), LearningGoalClearType.BY_CUTE_CAT_DIALOG);
    }
}

/*
 * Builds the card's content in code as a vertical column holding a header and two text lines, each
 * inflated from its own layout. After inflation, and on each updateContent call, it queries
 * installed packs and the next goal. With no installed vocabulary packs the card is hidden.
 * Otherwise the children are filled in, and tapping the card opens the goal-setting screen.
 */
package co.syvizo.m.learnometer.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.goals.LearningGoalDao;
import co.syvizo.m.learnometer.activites.SetGoalActivity;

public class GoalWidgetView extends CardView{
    private static final LLog LOG = LLogImpl.getLogger(GoalWidgetView.class);

    private GoalWidgetHeadView goalWidgetHeadView;
    private GoalWidgetTextView goalWidgetTextViewUpperLine;
    private GoalWidgetTextView goalWidgetTextViewLowerLine;


    public GoalWidgetView(Context context) {
        this(context, null, 0);
    }

    public GoalWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoalWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any failure while building the children is reported and swallowed. In that case
        // goalWidgetHeadView stays null, and updateContent uses that to skip rendering.
        try {
            setCardBackgroundColor(getResources().getColor(R.color.white_v4));

            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Passing content with attachToRoot false gives the child layout params from its
            // parent. The explicit addView calls then fix the order as head, upper line, lower
            // line.
            goalWidgetHeadView = (GoalWidgetHeadView) layoutInflater.inflate(R.layout.goal_widget_head, content, false);
            content.addView(goalWidgetHeadView);

            goalWidgetTextViewUpperLine = (GoalWidgetTextView) layoutInflater.inflate(R.layout.goal_widget_text, content, false);
            content.addView(goalWidgetTextViewUpperLine);

            goalWidgetTextViewLowerLine = (GoalWidgetTextView) layoutInflater.inflate(R.layout.goal_widget_text, content, false);
            content.addView(goalWidgetTextViewLowerLine);

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
        // The data queries are skipped in the layout editor, where the children style themselves
        // as previews instead.
        if(!isInEditMode()){
            updateContent();
        }
    }

    /**
     * Callers can invoke this to refresh after goals or packs change. It does nothing unless the
     * children were built successfully.
     */
    public void updateContent(){
        if (goalWidgetHeadView != null) {
            renderContent();
        }
    }

    private void renderContent() {
        // Packs are counted on every render, so a card that was hidden earlier reappears once a
        // pack is installed.
        final boolean hasPacks = (PackDao.countInstalledVocabPacks() > 0);

        if (hasPacks) {
            attachDataToViews();

            // Each render sets a fresh listener, replacing the previous one.
            setOnClickListener(showGoalSelection());
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void attachDataToViews() {
        LearningGoal nextGoal = LearningGoalDao.tryGetNextGoal();

        goalWidgetHeadView.attach(nextGoal);
        goalWidgetTextViewUpperLine.attach(nextGoal);
        // With a next goal, the upper line shows its deadline and the lower line becomes a visible
        // "adjust goals" action. Without one, the upper line turns into the set-goal button and
        // the lower line is hidden.
        if (nextGoal != null) {
            goalWidgetTextViewLowerLine.showAndAdjust();
        } else {
            goalWidgetTextViewLowerLine.hide();
        }

    }

    private OnClickListener showGoalSelection(){
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole card is the click target, and the activity is started from the view's
                // own context.
                Intent setGoalsIntent = new Intent(getContext(), SetGoalActivity.class);
                getContext().startActivity(setGoalsIntent);
            }
        };
    }


}

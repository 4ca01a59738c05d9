/*
 * Shows a pack's title, the deadline of its next learning goal or a prompt to set one, and hands
 * the pack to a CircleImageView child. The child views are looked up once inflation finishes, so
 * the view must come from a layout holding those ids, and attachData may only be called after
 * onFinishInflate has run. Before that the fields are still null.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.LearningGoalDao;

public class GoalAndPackView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(GoalAndPackView.class);

    private CircleImageView circleImageView;
    private TextView goalText;
    private TextView packTitle;

    public GoalAndPackView(Context context) {
        super(context);
    }

    public GoalAndPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoalAndPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.goalText = ViewGetterUtils.findView(this, R.id.goal_and_pack_goalText, TextView.class);
        this.packTitle = ViewGetterUtils.findView(this, R.id.goal_and_pack_packTitle, TextView.class);
        this.circleImageView = ViewGetterUtils.findView(this, R.id.goal_and_pack_circleImageView, CircleImageView.class);
    }

    public void attachData(Pack pack) {
        // pack must be non-null; it is dereferenced at once.
        this.packTitle.setText(pack.getTitle());

        // A null result means the pack has no upcoming goal, which selects the prompt text from
        // resources below.
        LearningGoal goal = LearningGoalDao.tryGetNextGoalForPack(pack);
        if(goal != null) {
            this.goalText.setText(goal.getDeadlineAsString());
        } else {
            String setGoalText = getResources().getString(R.string.activity_set_goal_textForPacksWithoutGoal);
            this.goalText.setText(setGoalText);
        }

        circleImageView.attachData(pack);
    }
}

/*
 * Shows a static help screen about learning goals; it holds no state and only inflates its layout
 * and sets the action bar title.
 */
package co.syvizo.m.learnometer.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;

public class GoalsHelpActivity extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(GoalsHelpActivity.class);

    /**
     * Unlike SetGoalActivity.getIntent, this adds no FLAG_ACTIVITY_NEW_TASK, so start needs a
     * context that can launch activities directly, such as an activity.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, GoalsHelpActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(getIntent(context));
    }

    /**
     * Hands its ActivityIdentifier to the UybActivity constructor.
     */
    public GoalsHelpActivity() {
        super(ActivityIdentifier.GoalHelp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the title, because ActionBarUtils looks the action bar up
        // by id inside it.
        setContentView(R.layout.activity_goals_help);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_goals_help_actionBar, R.string.activity_goals_help_title);
    }

}

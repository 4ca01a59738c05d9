/*
 * Screen that shows the goals help layout with its own action bar title. Callers open it through
 * start or getIntent, which build an explicit intent with no extras.
 */
package co.syvizo.m.learnometer.goal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;

public class GoalsHelpActivity extends UybAppCompatActivity {
    private static final LLog LOG = LLogImpl.getLogger(GoalsHelpActivity.class);

    public GoalsHelpActivity() {
        // Passes the simple class name and the GoalHelp identifier to the base activity
        // constructor.
        super(GoalsHelpActivity.class.getSimpleName(), ActivityIdentifier.GoalHelp);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, GoalsHelpActivity.class);
    }

    public static void start(Context context) {
        Intent intent = getIntent(context);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goals_help);

        // setContentView must run first, so that the action bar view id can be found in the
        // inflated layout.
        ActionBarUtils.setActionBarTitle(this, R.id.activity_goals_help_actionBar, R.string.activity_goals_help_title);

    }


}

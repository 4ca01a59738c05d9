/*
 * Screen opened from the notification's secondary button for a missed or near-missed goal. start()
 * launches it in a fresh task with the goal id as an extra; onCreate() records that the screen was
 * seen, then reads the id and wires the layout's button to clear that goal. In this class the goal
 * is cleared only through that button, so leaving the screen another way leaves it in place.
 * Without an id it reports an IllegalArgumentException and closes at once.
 */
package co.syvizo.m.learnometer.goal.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.learnometer.events.GoalFinishedEvent;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.database.GoalDao;

public class HandleGoalFinishedMissedActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(HandleGoalFinishedMissedActivity.class);

    private static final String EXTRA_GOAL_ID = "EXTRA_GOAL_ID";

    public HandleGoalFinishedMissedActivity() {
        super(HandleGoalFinishedMissedActivity.class.getSimpleName(), ActivityIdentifier.HandleGoalFinishedMissedActivity);
    }

    private void initClearOnClick(final int goalIdToClear) {
        final View button = ViewGetterUtils.findView(this, R.id.activity_handle_goal_finished_button, View.class);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the dismiss event before clearing the goal, both tagged
                // BY_NOTIFICATION_CUTE_CAT_ACTIVITY, then closes the screen.
                GoalFinishedEvent.dismissBy(LearningGoalClearType.BY_NOTIFICATION_CUTE_CAT_ACTIVITY).send();
                GoalDao.clearGoalBy(goalIdToClear, LearningGoalClearType.BY_NOTIFICATION_CUTE_CAT_ACTIVITY);
                finish();
            }
        });
    }

    public static void start(final Context context, final int goalIdToClear) {
        LOG.v("start(ctx, id: " + goalIdToClear + ")");

        final Intent catIntent = new Intent(context, HandleGoalFinishedMissedActivity.class);
        // NEW_TASK is needed because the shown caller passes a broadcast receiver's context, and
        // CLEAR_TASK replaces whatever task the app had open.
        catIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        catIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        catIntent.putExtra(EXTRA_GOAL_ID, goalIdToClear);
        context.startActivity(catIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_goal_finished);
        // Recorded before the id check, so it counts even when the screen closes for lack of an
        // id.
        GoalFinishedEvent.catActivitySeen();

        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_GOAL_ID)) {
            final int goalIdToClear = intent.getIntExtra(EXTRA_GOAL_ID, -1);
            LOG.v("onCreate(ctx, id: " + goalIdToClear + ")");
            initClearOnClick(goalIdToClear);
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No Id found in intent: " + intent));
            finish();
        }


    }


}

/*
 * Launcher activity that routes the user onward on each resume. onResume first diverts to the
 * update-failed screen, or, while the application is not ready, to migration with a return here
 * rescheduled. Otherwise it checks the launch intent for an invite and calls startUp. startUp
 * takes getNextIntent, which prefers the developer init screen, then a developer custom start,
 * then the welcome screen or the current bubbles step, and then finishes this activity.
 */
package co.syvizo.m.home.activities;

import android.content.Intent;

import co.syvizo.UybFragmentActivity;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DatabaseUpdateManager;
import co.syvizo.m.application.database.activity.UpdateFailedActivity;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.MigrationActivity;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.classroom.activities.helper.ClassJoinFromOutSideFlowHelper;
import co.syvizo.m.viral.share.InviteCheckFailedException;
import co.syvizo.m.viral.utm.SemperUTMReceiver;

public class EntryActivity extends UybFragmentActivity
{
    private final static LLog LOG = LLogImpl.getLogger(EntryActivity.class, false);

    public EntryActivity() {
        super(EntryActivity.class.getSimpleName());
    }

    private Intent createBubblesFlowIntent() {
        // A stored class share code takes precedence. Bubbles is set to FINISHED only when a join
        // intent was built; otherwise the current step's intent is used.
        if (BubblesPreferences.hasClassShareCode()) {
            Intent intent = createClassJoinIntent();
            if (intent != null) {
                BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
                return intent;
            }
        }

        return BubblesPreferences.getCurrentStep().getIntent(getApplicationContext());
    }

    /**
     * Returns null after reporting when a share code exists but the helper gives no intent, so the
     * caller falls back to the bubbles step.
     */
    private Intent createClassJoinIntent() {
        Intent intent = ClassJoinFromOutSideFlowHelper.createWelcomeClassJoinIntent(this);
        if (intent != null) {
            return intent;
        } else {
            String message = "Class code was found but flow helper returned null intent";
            ExceptionHandler.logAndSendException(new IllegalStateException(message));
            return null;
        }
    }

    // ================================================== //
    // Main logic
    // ================================================== //

    private Intent getNextIntent() {
        LOG.v("getNextIntent()");

        // The synchronous dev switches are initialised first, so the async-init and CUSTOM_START
        // queries below see them.
        DevSwitches.initSynchronousSwitches(this);

        if (DevSwitches.hasAnyAsyncInits()) {
            return new Intent(this, EntryActivityInit.class);
        }

        LOG.d("DevSwitches.hasAnyAsyncInits() == false");
        Intent intent = DevSwitches.CUSTOM_START.tryGetStartupIntent(this.getApplicationContext());
        if (intent != null) {
            LOG.v("CUSTOM_START.tryGetStartupIntent FOUND ONE - returning " + intent);
            return intent;
        }

        if (! BubblesPreferences.isBubblesRunning()) {
            return WelcomeActivity.getIntent(this);
        } else {
            Intent bubblesIntent = createBubblesFlowIntent();
            return bubblesIntent;
        }
    }

    private void startUp() {
        Intent intent = getNextIntent();
        LOG.i("startUp: " + intent);
        startActivity(intent);

        // The guard keeps finish from being called when the helper already reports this activity
        // as finished.
        if (! ActivityHelper.isFinished(this)) {
            finish();
        }
    }

    public void checkForUtm()
    {
        try
        {
            SemperUTMReceiver.checkIfUserWasInvited(this, getIntent());
        }
        catch (Exception e)
        {
            // A failure of the invite check is wrapped as the cause of an
            // InviteCheckFailedException and reported, so startup still goes on.
            InviteCheckFailedException inviteCheckFailedException = new InviteCheckFailedException();
            inviteCheckFailedException.initCause(e);
            ExceptionHandler.logAndSendException(inviteCheckFailedException);
        }
    }

    // ================================================== //
    // Migration handling
    // ================================================== //

    @Override
    protected void onResume()
    {
        super.onResume();

        // A failed last database update stops routing; nothing else in onResume runs.
        if (DatabaseUpdateManager.lastUpdatedFailed())
        {
            UpdateFailedActivity.start(this);
            return;
        }

        if (! isApplicationReady())
        {
            // Skipped while already finishing; otherwise an intent back to EntryActivity is handed
            // to reschedule before migration starts and this one finishes.
            if (! isFinishing())
            {
                Intent backToEntry = new Intent(this, EntryActivity.class);
                this.reschedule(backToEntry);

                MigrationActivity.start(this);
                finish();
            }
        }
        else
        {
            // The invite check has to run before startUp, which starts the next screen and
            // finishes this activity.
            checkForUtm();
            startUp();
        }

    }
}

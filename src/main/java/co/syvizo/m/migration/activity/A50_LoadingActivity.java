/*
 * Runs pending data migrations one at a time while the screen is visible, then opens the entry
 * screen. startOrNextUpdate picks the first step whose target version exceeds the stored version.
 * Each success stores the new version through ProxyPreferences and, on the UI thread, loops back
 * to pick the next step. A failure queues a no-internet or failure dialog depending on
 * connectivity, and checkLoadingActivityState shows queued dialogs one at a time, waiting for each
 * dismissal before checking again. The running, step-in-progress and open-dialog flags decide
 * whether onResume restarts the loop or waits for a pending result.
 */
package co.syvizo.m.migration.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.network.NetworkConnectionCheckerUtils;
import co.syvizo.m.analytics.events.MigrationAnalyticsEvent;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.migration.MigrationStep;
import co.syvizo.m.migration.OnMigrationFinishListener;
import co.syvizo.m.migration.exceptions.MigrationCallLogicException;
import co.syvizo.m.migration.exceptions.MigrationDialogException;
import co.syvizo.m.migration.exceptions.MigrationFailedException;
import co.syvizo.m.migration.migrations.Migration;
import co.syvizo.m.migration.misc.V608_MigrationFailedDialog;
import co.syvizo.m.migration.misc.V609_NoInternetDialog;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.HashSet;

public class A50_LoadingActivity extends Activity
        implements OnMigrationFinishListener,
        V608_MigrationFailedDialog.MigrationDialogCallback,
        V609_NoInternetDialog.NoInternetDialogCallback {

    private static final LLog LOG = LLogImpl.getLogger(A50_LoadingActivity.class);

    /**
     * Dialog currently on screen; while it is non-null, onResume does not restart migrations and
     * no further dialog or entry screen is opened.
     */
    private Dialog currentlyOpenDialog;
    /**
     * True only between onResume and onPause; steps and dialogs are not started while it is false,
     * so work waits for the next resume.
     */
    private boolean isActivityRunning = false;
    /**
     * Set while an executing step has not yet reported back, so onResume does not launch the same
     * step a second time.
     */
    private boolean isMigrationStepRunning = false;

    /**
     * Start time of the most recent step, used for the last-step duration reported on failure.
     */
    private long lastStepStartup;
    /**
     * Counts retries requested from the failure dialog.
     */
    private int retryCount;
    /**
     * Set in onCreate; the total elapsed time sent to analytics is measured from here.
     */
    private long startupTime;

    /**
     * Dialog types queued by failures; because this is a set, repeated failures of the same kind
     * queue only one dialog.
     */
    private HashSet<Class<? extends Dialog>> loadingActivityDialogClasses = new HashSet<Class<? extends Dialog>>();

    /**
     * Is checking if at least one migration was executed. If not something went wrong... (Logic bug)
     */
    private boolean executedAnyMigration = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a50_migration);

        this.startupTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();

        isActivityRunning = true;

        // Waiting on an open dialog or a running step avoids starting a second step; the dismiss
        // listener or the step's callback resumes the loop.
        if (currentlyOpenDialog != null) {
            LOG.d("Dialog Open, will wait for dismiss to continue");
        } else if (isMigrationStepRunning) {
            LOG.d("Migration step still running, will wait for its result to continue");
        } else {
            startOrNextUpdate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        isActivityRunning = false;
    }

    @Override
    public void onStop() {
        try {
            // Dismissing here also fires the dismiss listener, which drops the dialog type from
            // the queue; because onPause already cleared isActivityRunning, that listener's state
            // check does nothing, and onResume later restarts the loop.
            if (currentlyOpenDialog != null) {
                currentlyOpenDialog.dismiss();
            }
        } catch (Exception e) {
            // Failures are reported rather than thrown, so super.onStop still runs.
            ExceptionHandler.logAndSendException(e);
        }

        super.onStop();
    }

    /**
     * Synchronized, so calls from resume, callbacks or retry pick and launch steps one at a time.
     * Steps are scanned in enum order, the first one above the stored version is handled, and the
     * method returns; onSuccess re-enters it for the next step. For example, a stored version of
     * 11 skips LANGUAGE, KNOWLEDGE and COMPA and handles KIND (13).
     */
    private synchronized void startOrNextUpdate() {
        if (isMigrationFinished(this) == false) {
            LOG.d("isMigrationFinished() == false");
            for (MigrationStep migrationStep : MigrationStep.values()) {
                if (migrationStep.getMigrateToVersion() > ProxyPreferences.getCurrentMigrationVersion(this)) {
                    try {

                        // Checked before the step is created, so a paused activity leaves the step
                        // pending and onResume calls back in.
                        if (isActivityRunning == false) {
                            LOG.i("isActivityRunning == false");
                            return;
                        }

                        lastStepStartup = System.currentTimeMillis();

                        Class<? extends Migration> migrationClass = migrationStep.getFragmentClass();
                        // The step's Migration is created through its no-argument constructor; a
                        // reflection failure lands in the catch below like any other step failure.
                        Migration nextMigration = migrationClass.newInstance();
                        // A step that reports nothing to do is recorded at once through onSuccess,
                        // which advances the stored version without running it.
                        if (nextMigration.requiresExecute()) {
                            LOG.d("nextMigration.requiresExecute() == true, migrationStep = " + migrationStep);
                            isMigrationStepRunning = true;
                            // The migration reports back through this activity's onSuccess or
                            // onFail, possibly later and from another thread.
                            nextMigration.executeMigration(this, this);
                            return;
                        } else {
                            LOG.d("nextMigration.requiresExecute() == false, onSuccess(" + migrationStep + ")");
                            onSuccess(migrationStep);
                            return;
                        }

                    } catch (Exception e) {
                        // Exceptions thrown synchronously by instantiation or executeMigration get
                        // the same dialog handling as onFail, but without its analytics event.
                        ExceptionHandler.logAndSendException(e);
                        isMigrationStepRunning = false;
                        handleFailedMigration(migrationStep, e);
                        return;
                    }
                }
            }
        } else {
            LOG.d("isMigrationFinished() == true");
            // With nothing left to migrate, the state check either shows queued dialogs or opens
            // the entry screen.
            checkLoadingActivityState();
        }
    }

    /**
     * =============================================================================================
     * Inner Logic
     * =============================================================================================
     */

    @Override
    public void onSuccess(MigrationStep migrateToVersion) {
        // The version is saved before the next step is picked, so the loop, which reads the stored
        // version, moves past this step.
        LOG.fCall("onSuccess", migrateToVersion);
        executedAnyMigration = true;

        ProxyPreferences.setCurrentMigrationVersion(migrateToVersion, this);

        // A step may report from a background thread; the next step starts on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isMigrationStepRunning = false;
                startOrNextUpdate();
            }
        });
    }

    @Override
    public void onFail(final MigrationStep step, final Exception exception)
    {
        LOG.e("onFail(" + step + ")");
        // Both durations are in milliseconds: with startup at 1,000, the step starting at 4,000
        // and failure at 9,000, total is 8,000 and last step 5,000.
        long totalDuration = System.currentTimeMillis() - this.startupTime;
        long lastStepDuration = System.currentTimeMillis() - this.lastStepStartup;
        MigrationAnalyticsEvent.create().logFail(step, exception, totalDuration, lastStepDuration);
        // Counts as executed, so a later finish sends the finish event instead of a logic
        // exception.
        executedAnyMigration = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isMigrationStepRunning = false;
                handleFailedMigration(step, exception);
            }
        });
    }

    /**
     * Offline failures queue the no-internet dialog and others the generic failure dialog; the
     * stored version stays unchanged, so a retry runs the same step again.
     */
    private void handleFailedMigration(MigrationStep step, Exception failureReason) {
        ExceptionHandler.logAndSendException(new MigrationFailedException(step, failureReason));

        if (isConnected() == false) {
            LOG.e("Migration failed, there is no internet connection!");
            loadingActivityDialogClasses.add(V609_NoInternetDialog.class);
        } else {
            LOG.e("Migration failed during migration!");
            loadingActivityDialogClasses.add(V608_MigrationFailedDialog.class);
        }

        checkLoadingActivityState();
    }

    /**
     * =============================================================================================
     * Loading Activity is checking it's state
     * -> If there are some dialogs to be opened -> open them
     * -> If migration is completed start the app
     * =============================================================================================
     */

    private void checkLoadingActivityState() {
        LOG.fCall("checkLoadingActivityState");

        // While paused nothing is shown; onResume later restarts the loop, which reaches this
        // check again.
        if (isActivityRunning == false) {
            LOG.d("isActivityRunning == false, aborting dialog check");
        } else {
            if (isMigrationFinished(this)) {
                LOG.d("isMigrationFinished() == true");

                // Queued dialogs take precedence over leaving the screen, even after the last step
                // succeeded.
                if (isAnyDialogLeftToShow()) {
                    LOG.v("isAnyDialogLeftToShow() == true " + loadingActivityDialogClasses);
                    checkForDialogsToShow();
                } else {
                    LOG.v("isAnyDialogLeftToShow() == false " + loadingActivityDialogClasses);

                    // Reaching the end without any step having reported is treated as a logic
                    // error and reported in place of the finish event.
                    if (this.executedAnyMigration) {
                        MigrationAnalyticsEvent.create().logFinish(System.currentTimeMillis() - startupTime);
                    } else {
                        ExceptionHandler.logAndSendException(new MigrationCallLogicException());
                    }

                    if (currentlyOpenDialog == null) {
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing entry
                        // screen instance, and finish removes this screen from the back stack.
                        startActivity(new Intent(getApplicationContext(), EntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else {
                        LOG.i("Open dialog, waiting for dismiss of " + currentlyOpenDialog.getClass().getSimpleName());
                    }
                }

            } else {
                LOG.i("checkLoadingActivityState()  - isMigrationFinished() == false");
                // Migration is stalled by a failure: only the queued dialog is shown, and the
                // user's choice there decides whether a step is retried.
                if (isAnyDialogLeftToShow()) {
                    checkForDialogsToShow();
                } else {
                    LOG.i("checkLoadingActivityState() - isAnyDialogLeftToShow() == false");
                }
            }
        }
    }

    private void checkForDialogsToShow() {
        LOG.fCall("checkForDialogsToShow");

        if (isAnyDialogLeftToShow()) {
            LOG.d("isAnyDialogLeftToShow() == true");

            if (currentlyOpenDialog == null) {
                LOG.v("currentlyOpenDialog == null");

                // When both kinds are queued, the no-internet dialog is shown first and the other
                // waits until it is dismissed.
                if (loadingActivityDialogClasses.contains(V609_NoInternetDialog.class)) {
                    LOG.v("showDialog(V609_NoInternetDialog.create(this, this))");
                    showDialog(V609_NoInternetDialog.create(this, this));

                } else if (loadingActivityDialogClasses.contains(V608_MigrationFailedDialog.class)) {
                    showDialog(new V608_MigrationFailedDialog(this, this));
                    LOG.v("showDialog(new V608_MigrationFailedDialog(this, this));");
                } else {
                    // Reached only when the queue holds a type that neither branch recognizes.
                    ExceptionHandler.logAndSendException(new MigrationDialogException());
                }
            } else {
                LOG.d("currentlyOpenDialog == " + currentlyOpenDialog);
            }
        }
    }

    private void showDialog(Dialog dialog) {
        currentlyOpenDialog = dialog;
        // The listener is attached before show, so any dismissal, including the one in onStop,
        // clears the dialog and re-runs the state check.
        currentlyOpenDialog.setOnDismissListener(new LoadingActivityOnDialogOnDismissListener());
        currentlyOpenDialog.show();
    }

    private class LoadingActivityOnDialogOnDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {

            // Removes the entry matching the dismissed dialog's runtime class, then re-checks,
            // which shows the next queued dialog or opens the entry screen.
            loadingActivityDialogClasses.remove(dialogInterface.getClass());
            currentlyOpenDialog = null;
            LOG.i("Dialog of type " + dialogInterface.getClass() + " was dismissed. ");

            checkLoadingActivityState();
        }
    }

    /**
     * =============================================================================================
     * Utils
     * =============================================================================================
     */

    public static boolean isMigrationFinished(Context context) {

        int migrationVersion = ProxyPreferences.getCurrentMigrationVersion(context);

        LOG.d("Current migration version is :" + migrationVersion);

        // Finished once the stored version reaches the last step's target, 16 here; a stored
        // version above it also counts as finished.
        if (migrationVersion >= MigrationStep.getMaxVersion()) {
            return true;
        }

        return false;
    }

    private boolean isAnyDialogLeftToShow() {

        if (loadingActivityDialogClasses.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isConnected() {
        return NetworkConnectionCheckerUtils.isAnyNetworkAvailable(this);
    }

    /**
     * =============================================================================================
     * Callbacks
     * =============================================================================================
     */

    @Override
    public void executeRetry() {
        LOG.w("executeRetry");
        // Retrying re-enters the loop, which starts again from the first step above the stored
        // version, the one that failed.
        retryCount++;
        startOrNextUpdate();
    }

    @Override
    public void sendFeedback() {

        // Opens a mail composer through ACTION_SENDTO with a mailto URI and a preset subject,
        // wrapped in a chooser whose title comes from resources.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "support@helpdesk.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Data Migration error");

        startActivity(Intent.createChooser(emailIntent, this.getString(R.string.s509_migration_emailprogramm_chooser_title)));
    }

    @Override
    public void cancel() {
        LOG.i("cancel()");
        // Closes the loading screen without opening the entry screen, leaving the stored migration
        // version where it is.
        finish();
    }
}

/*
 * Runs the pending migration steps one at a time while the activity is in the foreground, then
 * hands over to EntryActivity. After each successful step the version reached is stored in
 * SharedPreferences, and nextUpdate() uses it to pick the first step with a higher target, so
 * progress survives restarts. Step results arrive through the OnMigrationFinishListener callbacks
 * and are moved to the UI thread before the next step or the failure handling runs. A failure
 * queues a dialog class in a set, and checkLoadingActivityState() runs again after every failure
 * and dialog dismissal to show the next dialog or, once all is done, leave.
 */
package co.syvizo.modules.migration.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.events.MigrationEvent;
import co.syvizo.modules.analytics.tracers.ApplicationTracker;
import co.syvizo.modules.analytics.tracers.misc.EventLabel;
import co.syvizo.modules.analytics.tracers.misc.actions.MigrationAction;
import co.syvizo.modules.environment.compability.CompatibilityCheckUtility;
import co.syvizo.modules.home.activities.EntryActivity;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.migration.MigrationStep;
import co.syvizo.modules.migration.OnMigrationFinishListener;
import co.syvizo.modules.migration.exceptions.MigrationCallLogicException;
import co.syvizo.modules.migration.exceptions.MigrationFailedException;
import co.syvizo.modules.migration.migrations.Migration;
import co.syvizo.modules.migration.misc.V608_MigrationFailedDialog;
import co.syvizo.modules.migration.misc.V609_NoInternetDialog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.network.NetworkConnectionCheckerUtils;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This Activity controls the Migration steps.
 *
 * In the A50_LoadingActivity all Migration steps are called in the Correct order.
 * If one Migration step fails, this Activity shows the matching dialog.
 *
 * When all migrations are done and no dialog is left to show, the EntryActivity is started.
 *
 * Dialogs may be queued while migrations are still pending, so each time the state
 * changes we check for a dialog to show.
 */
public class A50_LoadingActivity extends Activity
        implements OnMigrationFinishListener, V608_MigrationFailedDialog.MigrationDialogCallback, V609_NoInternetDialog.NoInternetDialogCallback {

    private static final LLog LOG = LLog.getLogger(A50_LoadingActivity.class);

    /**
     * Static, so it counts onResume calls across every instance in the process; it is used only
     * for logging.
     */
    private static AtomicInteger debugCallCount = new AtomicInteger(0);

    /**
     * Set when the instance is created; the time elapsed since then is reported with the finish
     * event.
     */
    private long migrationStartTimestamp = System.currentTimeMillis();

    /**
     * True between onResume and onPause; steps are started, and state checks acted on, only while
     * it is set.
     */
    private boolean isActivityRunning = false;

    /**
     * Set just before a step's executeMigration call and cleared when its result is handled on the
     * UI thread, so onResume does not start a second step while one is running.
     */
    private boolean isMigrationStepRunning = false;

    /**
     * Dialogs still to show, keyed by class; because it is a set, a repeated failure of the same
     * kind adds no second entry. Only the dismiss listener removes entries.
     */
    private HashSet<Class<? extends Dialog>> loadingActivityDialogClasses = new HashSet<Class<? extends Dialog>>();
    /**
     * Non-null while a dialog from showDialog is up; it blocks both new dialogs and the hand-over
     * to EntryActivity.
     */
    private Dialog currentlyOpenDialog;

    /**
     * Start time of the current step, read in onSuccess and onFail to compute its duration.
     */
    private long stepDurationCounter;
    private long totalDurationCounter = System.currentTimeMillis();
    /**
     * Stays false unless this instance gets a step result, and decides whether finishing logs a
     * MigrationEvent or reports a MigrationCallLogicException.
     */
    private boolean executedAnyMigration = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a50_migration);

        checkAndStoreCompatibilityIssues();
    }

    private void checkAndStoreCompatibilityIssues() {
        // Each level is stored by its enum name under its own preference key before any migration
        // starts.
        CompatibilityCheckUtility.IssueLevel launcherLevel = CompatibilityCheckUtility.hasCompatibilityIssues(this, CompatibilityCheckUtility.IssueToCheck.LAUNCHER_ISSUE);
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.COMPATIBILITY_LAUNCHER_ISSUES_LEVEL, launcherLevel.name());
        LOG.d("Launcher compatibility level: " + launcherLevel);

        CompatibilityCheckUtility.IssueLevel appLevel = CompatibilityCheckUtility.hasCompatibilityIssues(this, CompatibilityCheckUtility.IssueToCheck.APP_ISSUE);
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.COMPATIBILITY_APP_ISSUES_LEVEL, appLevel.name());
        LOG.d("App compatibility level: " + appLevel);

        CompatibilityCheckUtility.IssueLevel deviceLevel = CompatibilityCheckUtility.hasCompatibilityIssues(this, CompatibilityCheckUtility.IssueToCheck.DEVICE_ISSUE);
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.COMPATIBILITY_DEVICE_ISSUES_LEVEL, deviceLevel.name());
        LOG.d("Device compatibility level: " + deviceLevel);

    }

    @Override
    protected void onResume() {
        super.onResume();

        LOG.d("A50_LoadingActivity#onResume() was called " + debugCallCount.incrementAndGet() + " times.");

        /**
         * onResume() may be called several times. While a dialog is open the migration is not
         * restarted here; dismissing the dialog continues via checkLoadingActivityState().
         */

        isActivityRunning = true;

        // An open dialog or a running step means a later callback will drive progress, so only a
        // resume with neither starts or restarts the migration.
        if(currentlyOpenDialog != null) {
            LOG.d("Dialog Open, will wait for dismiss to continue");
        } else if(isMigrationStepRunning) {
            LOG.d("Migration step still running, will wait for its result to continue");
        } else {
            startMigration();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so nextUpdate() starts no step and checkLoadingActivityState() ignores results
        // until the next onResume.
        isActivityRunning = false;
    }

    /**
     * Shows pending dialogs, or starts the EntryActivity once the migration
     * is finished and no dialog is left.
     */
    private void checkLoadingActivityState() {
        LOG.v("checkLoadingActivityState()");

        if(isActivityRunning == false) {
            LOG.d("isActivityRunning == false, aborting dialog check");
        } else {

            // Three outcomes: finished with queued dialogs shows the next one; finished with
            // nothing queued and no open dialog starts EntryActivity; not finished only shows
            // queued dialogs and otherwise waits for a step result.
            if (isMigrationFinished()) {
                LOG.d("checkLoadingActivityState() - isMigrationFinished() == true");

                if (isAnyDialogLeftToShow()) {
                    LOG.i("checkLoadingActivityState() - isAnyDialogLeftToShow() == true " + loadingActivityDialogClasses);
                    checkForDialogsToShow();
                } else {
                    LOG.i("checkLoadingActivityState() - isAnyDialogLeftToShow() == false " + loadingActivityDialogClasses);

                    // A finish reached without any step result in this instance, for example when
                    // the stored version was already at the maximum on entry, is reported as a
                    // MigrationCallLogicException instead of a finish event.
                    if(executedAnyMigration) {
                        new MigrationEvent().logFinish(System.currentTimeMillis() - migrationStartTimestamp);
                    } else {
                        ExceptionHandler.logAndSendException(new MigrationCallLogicException());
                    }

                    // Means finished Migration and no dialog anymore
                    if (currentlyOpenDialog == null) {

                        // If there is no open dialog, we can go to the EntryActivity
                        Intent startLockscreenActivityIntent = new Intent(getApplicationContext(), EntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // CLEAR_TOP closes activities above an existing EntryActivity in the task,
                        // and finish() removes this activity so Back does not return to it.
                        startActivity(startLockscreenActivityIntent);

                        finish();
                    } else {
                        // onDismissListener will return to this method.
                        LOG.i("Open dialog, waiting for dismiss of " + currentlyOpenDialog.getClass().getSimpleName());
                    }

                } // End of check if no dialog left to show
            } else {
                LOG.i("checkLoadingActivityState()  - isMigrationFinished() == false");

                if (isAnyDialogLeftToShow()) {
                    checkForDialogsToShow();
                } else {
                    LOG.i("checkLoadingActivityState() - isAnyDialogLeftToShow() == false");
                }
            } // End of Migration is not finished
        } // End of activityIsRunning
    }

    private void checkForDialogsToShow() {
        // Only one dialog is shown at a time; while one is open the rest stay queued until its
        // dismiss listener calls back.
        if(currentlyOpenDialog != null || isAnyDialogLeftToShow() == false) {
            LOG.i("Don't do anything because we already have an open dialog.");
        } else {
            // There is no dialog shown yet, but as said we want to show some :)

            LOG.i("Check and if necessary open a new dialog");

            // The no-internet dialog takes priority over the failure dialog when both are queued.
            if(loadingActivityDialogClasses.contains(V609_NoInternetDialog.class)) {
                LOG.i("Trigger showDialog(new V609_NoInternetDialog(this, this), show_NoInternet);");
                showDialog(new V609_NoInternetDialog(this, this));

            } else if(loadingActivityDialogClasses.contains(V608_MigrationFailedDialog.class)) {
                LOG.i("Trigger showDialog(new V608_MigrationFailedDialog(this, this), show_MigrationFailed);");
                showDialog(new V608_MigrationFailedDialog(this, this));
            } else {
                LOG.e("Strange, why is there no dialog to show?");
            }
        }
    }

    /**
     * Tracks the start version and continues with the next migration step.
     */
    private void startMigration() {
        // Read only to report the version this run starts from; nextUpdate() reads the stored
        // value again itself.
        final int migrationStartVersion = getSharedPreferences("SEMPER", Context.MODE_PRIVATE).getInt(APP_PREFERENCE.SHARED_PREF_MIGRATION_VERSION_V4_DEBUG.name(), 0);

        ApplicationTracker.logMigrationActivityStart(MigrationAction.MAIN, migrationStartVersion, MigrationStep.getMaxVersion());

        nextUpdate();
    }

    /**
     * Checks if an Update from the
     * current version until the newest version is necessary.
     * If it is, the next Update Fragment will be called.
     */
    private synchronized void nextUpdate() {
        if (!isMigrationFinished()) {
            LOG.d("isMigrationFinished() == false");

            new MigrationEvent().logStart();

            // Walks the steps in declaration order, acts only on the first whose target exceeds
            // the stored version, then breaks. For example, a stored 3 skips LANGUAGE(2) and
            // DEVICE(3) and runs ACCOUNTS(4). Later steps run after onSuccess stores the new
            // version and calls back here.
            for (final MigrationStep migrationStep : MigrationStep.values()) {
                if (getSharedPreferences("SEMPER", Context.MODE_PRIVATE).getInt(APP_PREFERENCE.SHARED_PREF_MIGRATION_VERSION_V4_DEBUG.name(), 0) < migrationStep.getMigrateToVersion()) {
                    LOG.v("migrationStep.getMigrateToVersion() > currentMigrationVersion == true || " + migrationStep.getMigrateToVersion() + " > " + getSharedPreferences("SEMPER", Context.MODE_PRIVATE).getInt(APP_PREFERENCE.SHARED_PREF_MIGRATION_VERSION_V4_DEBUG.name(), 0));

                    try {

                        // In the background nothing starts; the break still ends the loop, and
                        // onResume later calls startMigration() to try again.
                        if(isActivityRunning) {
                            LOG.d("Start next migration: " + migrationStep);

                            stepDurationCounter = System.currentTimeMillis();

                            // Needs an accessible no-argument constructor on each Migration class.
                            // A failure here, or an exception thrown synchronously by
                            // executeMigration, goes to the catch below.
                            final Migration nextMigration = migrationStep.getFragmentClass().newInstance();
                            // Set before executeMigration because a step may report its result
                            // synchronously, in which case runOnUiThread clears the flag at once;
                            // set afterwards, it could stay true.
                            isMigrationStepRunning = true;
                            nextMigration.executeMigration(this, this);
                        } else {
                            LOG.i("isActivityRunning == false, will not run and try again in onResume");
                        }

                        break;
                    } catch (Exception e) {
                        ExceptionHandler.logAndSendException(e);
                        // A synchronous failure goes through the same queueing path as onFail.
                        isMigrationStepRunning = false;
                        handleFailedMigration(migrationStep, e);
                        break;
                    }
                } else {
                    LOG.v("migrationStep.getMigrateToVersion() > currentMigrationVersion == false || " + migrationStep.getMigrateToVersion() + " < " + getSharedPreferences("SEMPER", Context.MODE_PRIVATE).getInt(APP_PREFERENCE.SHARED_PREF_MIGRATION_VERSION_V4_DEBUG.name(), 0));
                }

            }

        } else {
            LOG.d("isMigrationFinished() == true");
            this.checkLoadingActivityState();
        }
    }

    private boolean isMigrationFinished() {
        final int currentMigrationVersion = getSharedPreferences("SEMPER", Context.MODE_PRIVATE).getInt(APP_PREFERENCE.SHARED_PREF_MIGRATION_VERSION_V4_DEBUG.name(), 0);

        LOG.d("Current migration version is :" + currentMigrationVersion);

        // With a maximum of 7, a stored 6 is unfinished, and 7 or any higher value counts as
        // finished.
        return currentMigrationVersion >= MigrationStep.getMaxVersion();
    }

    private boolean isAnyDialogLeftToShow() {
        return loadingActivityDialogClasses.isEmpty() == false;
    }

    @Override
    public void onSuccess(MigrationStep migrationStep) {
        LOG.d("onRegister(" + migrationStep + ")");

        executedAnyMigration = true;

        final long stepDuration = System.currentTimeMillis() - stepDurationCounter;
        ApplicationTracker.trackHighLevel(MigrationAction.STEPS, EventLabel.SUCCESS, migrationStep.getMigrateToVersion(), stepDuration);

        LOG.d("onSuccess() for step " + migrationStep.name() + " called. Set migration version to " + migrationStep.getMigrateToVersion());

        // commit() writes synchronously, so the nextUpdate() posted below reads the new version
        // and moves to the following step instead of running this one again.
        getSharedPreferences("SEMPER", Context.MODE_PRIVATE).edit().putInt(APP_PREFERENCE.SHARED_PREF_MIGRATION_VERSION_V4_DEBUG.name(), migrationStep.getMigrateToVersion()).commit();

        // Callbacks may arrive on another thread, so the flag reset and the next step run on the
        // UI thread, where the activity's fields and dialogs are used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isMigrationStepRunning = false;
                // Runs on the UI thread; nextUpdate is synchronized against concurrent entry.
                nextUpdate();
            }
        });
    }

    @Override
    public void onFail(final MigrationStep migrationStep, final Exception migrationFailReason) {
        LOG.e("onFail(" + migrationStep + ")");

        // A failed step counts as executed too, so finishing after a later retry logs a finish
        // event.
        executedAnyMigration = true;

        final long stepDuration = System.currentTimeMillis() - stepDurationCounter;
        ApplicationTracker.trackHighLevel(MigrationAction.STEPS, EventLabel.FAIL, migrationStep.getMigrateToVersion(), stepDuration);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isMigrationStepRunning = false;
                handleFailedMigration(migrationStep, migrationFailReason);
            }
        });
    }

    private void handleFailedMigration(MigrationStep migrationStep, Exception migrationFailReason) {
        ExceptionHandler.logAndSendException(new MigrationFailedException(migrationStep, migrationFailReason));

        // Every failure is reported first. Then one dialog class is queued based on connectivity
        // at that moment: no network queues the no-internet dialog, otherwise the generic failure
        // dialog is queued.
        if (isConnected() == false) {
            LOG.e("Migration failed, there is no internet connection!");
            loadingActivityDialogClasses.add(V609_NoInternetDialog.class);
        } else {
            LOG.e("Migration failed during migration!");
            loadingActivityDialogClasses.add(V608_MigrationFailedDialog.class);
        }

        // Shows the queued dialog right away if the activity is in the foreground; otherwise the
        // class stays queued for a later state check.
        checkLoadingActivityState();
    }

    /**
     * Small helper method.
     *
     * @return True if any network is available. Else, false.
     */
    private boolean isConnected() {
        return NetworkConnectionCheckerUtils.isAnyNetworkAvailable(this);
    }

    @Override
    public void onStop() {
        try {
            if (null != currentlyOpenDialog) {
                // Dismissing runs the dismiss listener, which removes the dialog's class from the
                // queue and clears currentlyOpenDialog; its state check does nothing while the
                // activity is not running.
                currentlyOpenDialog.dismiss();
            }
        } catch (Exception ex) {
            ExceptionHandler.logAndSendException(ex);
        }

        super.onStop();
    }

    @Override
    public void executeRetry() {
        LOG.w("executeRetry");
        // Retries by calling nextUpdate() again, which resumes from the first step above the
        // stored version rather than from the beginning.
        nextUpdate();
    }

    @Override
    public void sendFeedback() {
        // Opens a chooser of email apps with a preset subject, addressed to the support mailbox;
        // migration state is not changed.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","support@feedback.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Data Migration error");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.s509_migration_emailprogramm_chooser_title)));
    }

    @Override
    public void cancel() {
        LOG.i("cancel()");
        // Leaves without starting EntryActivity; the stored version is untouched, so a later run
        // resumes from the same step.
        finish();
    }

    private void showDialog(Dialog dialog) {
        // The listener is set before show() so every dismissal, including the one in onStop, feeds
        // back into the queue and the state check.
        currentlyOpenDialog = dialog;
        currentlyOpenDialog.setOnDismissListener(new LoadingActivityOnDialogOnDismissListener());

        currentlyOpenDialog.show();
    }


    /**
     * Removes the dismissed dialog from the queue and re-checks the activity state.
     */
    private class LoadingActivityOnDialogOnDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Dialogs are created from exactly the queued classes, so getClass() matches the entry
            // to remove.
            loadingActivityDialogClasses.remove(dialog.getClass());
            currentlyOpenDialog = null;

            LOG.i("Dialog of type " + String.valueOf(dialog.getClass()) + " was dismissed. ");

            checkLoadingActivityState();
        }
    }

}

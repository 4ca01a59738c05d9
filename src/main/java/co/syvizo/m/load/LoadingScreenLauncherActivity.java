/*
 * Acts as a short-lived trampoline that starts a loading screen for the package named in its
 * launching shortcut intent. Each onResume parses the package name and runs LoadingScreenLauncher
 * on a background thread. The activity closes itself when parsing yields nothing, when any
 * exception is thrown while setting this up, when the launcher reports failure, or as soon as it
 * is paused. onCreate sends one launch event per created instance.
 */
package co.syvizo.m.load;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenLauncher;
import co.syvizo.m.addons.impl.loading_screen.exceptions.LoadingScreenNotParsableException;
import co.syvizo.m.addons.impl.loading_screen.misc.ShortcutSourceParser;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.load.events.LoadingScreenLaunchEvent;

public class LoadingScreenLauncherActivity extends Activity implements LoadingScreenLauncher.OnLaunchFailedListener {

    // ------------------------------------------------------
    // Constants
    // ------------------------------------------------------

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenLauncherActivity.class, true);

    // ------------------------------------------------------
    // Sub classes
    // ------------------------------------------------------

    private static class AsyncLaunchProcedureTask extends AsyncTask<Void, Void, Void> {
        /**
         * Both values are fixed at construction, and the task returns no result to the activity.
         */
        private final LoadingScreenLauncher launcher;
        private final String packageName;

        public AsyncLaunchProcedureTask(LoadingScreenLauncher launcher, String packageName) {
            this.launcher = launcher;
            this.packageName = packageName;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The launcher work runs off the main thread; failures are reported back through
            // onLaunchFailed, not through this task.
            launcher.execute(packageName);
            return null;
        }
    }

    private void launchLoadingScreenProcedure() {
        LOG.v("launchLoadingScreenProcedure");

        try {
            ShortcutSourceParser parser = new ShortcutSourceParser(this);
            String packageName = parser.tryGetPackageName();

            // A null package name means the intent cannot be used, so it is reported as not
            // parsable and the activity closes.
            if (packageName != null) {
                LoadingScreenLauncher launcher = new LoadingScreenLauncher(this, this);
                AsyncLaunchProcedureTask asyncLaunchProcedureTask = new AsyncLaunchProcedureTask(launcher, packageName);
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // queuing behind them on the default serial executor.
                asyncLaunchProcedureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ExceptionHandler.logAndSendException(new LoadingScreenNotParsableException("Could not read packageName from intent: " + getIntent()));
                finish();
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            finish();
        }
    }

    // ------------------------------------------------------
    // Overrides
    // ------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadingscreen_launcher);
        LOG.v("Start off " + this.getClass().getSimpleName());
        new LoadingScreenLaunchEvent(this.getClass().getName()).send();
    }

    @Override
    public void onLaunchFailed() {
        LOG.d("onLaunchFailed");
        finish();
    }

    @Override
    protected void onPause() {
        LOG.v("onPause()");
        super.onPause();
        // Sets the animation for the next transition, with ls_launcher_anim as the enter animation
        // and no exit animation.
        overridePendingTransition(R.anim.ls_launcher_anim, 0);
        // Finishing on pause keeps this activity from staying in the back stack; the isFinishing
        // check skips a second finish when one is already under way.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LOG.v("onResume()");
        // This runs on every resume, but because a pause always finishes the activity, it normally
        // runs once per instance.
        launchLoadingScreenProcedure();
    }
}

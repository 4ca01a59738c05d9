/*
 * Offers a troubleshooting screen with three choices: close it, put the original shortcuts back,
 * or rebuild the Semper shortcuts. The installed shortcuts are read once in onCreate, and the
 * creation time is stamped then. Each button press appends its Action to a list and runs its job
 * on a Worker, which shows a progress bar and disables the button while the job runs off the main
 * thread, then hides the bar, re-enables the button and shows a toast. When the screen stops, the
 * creation time and the action list are sent as one event.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ProgressBar;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutDao;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutInfo;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.ShortcutFixEvent;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenShortcutVariant;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ShortcutFixActivity extends UybActivity {

    /**
     * String resources for the toast a Worker shows when its job ends; TOAST_RECREATE goes with
     * the recreate job, TOAST_RESTORE with the restore job.
     */
    private static final int TOAST_RECREATE = R.string.loadingscreen_troubleshooting_toast_recreate;
    private static final int TOAST_RESTORE = R.string.loadingscreen_troubleshooting_toast_restore;

    private static final LLog LOG = LLogImpl.getLogger(ShortcutFixActivity.class, true);

    private View cancelBtn, restoreOriginalBtn, restoreSemperShortcutsBtn;
    private ProgressBar removeProgress, restoreProgress;
    /**
     * Snapshot taken in onCreate; the restore job iterates this list, so shortcuts installed after
     * the screen opened are not included until the activity is created again.
     */
    private List<Shortcut> shortcuts;
    private long createdAt;

    /**
     * Grows by one entry per button press, in press order, so pressing restore twice records
     * RESTORE twice; it is never cleared, so each onStop sends everything pressed since creation.
     */
    private ArrayList<Action> actionsExecuted = new ArrayList<>();

    public ShortcutFixActivity() {
        super(ActivityIdentifier.LoadingScreenTroubleshooting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_fix_activity);

        this.cancelBtn = this.findViewById(R.id.loadingscreen_fix_activity_cancel);

        this.restoreOriginalBtn = this.findViewById(R.id.loadingscreen_fix_activity_remove_semper_icons);
        this.removeProgress = (ProgressBar) this.findViewById(R.id.loadingscreen_fix_activity_remove_progress);

        this.restoreSemperShortcutsBtn = this.findViewById(R.id.loadingscreen_fix_activity_restore_semper_icons);
        this.restoreProgress = (ProgressBar) this.findViewById(R.id.loadingscreen_fix_activity_restore_progress);

        this.shortcuts = ShortcutDao.getInstalledShortcuts();
        this.createdAt = System.currentTimeMillis();

        this.initButtons();
    }

    private void initButtons() {
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortcutFixActivity.this.finish();
            }
        });

        this.restoreOriginalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingScreenEvent.get().logSelectRestoreOriginal();
                restoreOriginalShortcuts();
            }
        });

        this.restoreSemperShortcutsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingScreenEvent.get().logSelectRecreateSemperfied();
                recreateSemperShortcuts();
            }
        });
    }

    private void restoreOriginalShortcuts() {
        // Recorded before the job starts, so the action is reported by onStop even if the job has
        // not finished yet.
        this.actionsExecuted.add(Action.RESTORE);

        Worker worker = new Worker(this, TOAST_RESTORE, this.removeProgress, this.restoreOriginalBtn, new Worker.Workable() {
            @Override
            public void run(Context context) {
                LOG.d("remove semper shortcuts");

                // Runs on the background thread; each shortcut from the onCreate snapshot is
                // handed to the variant in turn.
                for (ShortcutInfo sc : shortcuts) {
                    LoadingScreenShortcutVariant.tryRestoreOriginalShortcut(ShortcutFixActivity.this, sc);
                }
            }
        });

        worker.execute();
    }

    private void recreateSemperShortcuts() {
        this.actionsExecuted.add(Action.RECREATE);

        Worker worker = new Worker(this, TOAST_RECREATE, this.restoreProgress, this.restoreSemperShortcutsBtn, new Worker.Workable() {
            @Override
            public void run(Context context) {
                LOG.d("recreate semper shortcuts");
                // Uses the application context supplied by the Worker and does not read the
                // shortcuts snapshot.
                LoadingScreenShortcutVariant.recreateAllSemperShortcuts(context);
            }
        });
        worker.execute();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Sent on every stop, including when the user leaves without pressing anything, in which
        // case the action list is empty.
        ShortcutFixEvent.startedFix(this.createdAt, this.actionsExecuted).send();
    }

    /**
     * Runs one Workable between main-thread UI updates, in AsyncTask's order: onPreExecute,
     * doInBackground, onPostExecute. The progress bar and button are held weakly and null-checked,
     * so a collected view is skipped.
     */
    private static class Worker extends AsyncTask<Void, Void, Void> {

        private final Context context;
        private final int toastResId;
        private final Workable doInBackground;
        private final WeakReference<ProgressBar> progressRef;
        private final WeakReference<View> button;

        public Worker(Context context, @StringRes int toastRestId, ProgressBar progress, View button, Workable doInBackground) {
            // Keeps the application context, which outlives the activity and serves both the toast
            // and the background job.
            this.context = context.getApplicationContext();
            this.toastResId = toastRestId;
            this.doInBackground = doInBackground;

            this.progressRef = new WeakReference<ProgressBar>(progress);
            this.button = new WeakReference<View>(button);
        }

        @Override
        protected void onPreExecute() {
            ProgressBar progress = this.progressRef.get();
            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
            }

            View button = this.button.get();
            if (button != null) {
                // While its job runs the button cannot be clicked again, so one press cannot start
                // a second overlapping job; the other button stays active.
                button.setClickable(false);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            LOG.d("start worker");
            this.doInBackground.run(this.context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ProgressBar progress = this.progressRef.get();
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }

            View button = this.button.get();
            if (button != null) {
                button.setClickable(true);
            }

            ToastCreator.showShortToast(this.context, this.toastResId);
        }


        public static interface Workable {
            public void run(Context context);
        }
    }

    /**
     * Kinds of button press recorded in actionsExecuted and reported by ShortcutFixEvent.
     */
    public enum Action {
        RESTORE,
        RECREATE
    }

}

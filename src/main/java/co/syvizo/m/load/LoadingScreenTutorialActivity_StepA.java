/*
 * Shows the last onboarding step, which explains the loading-screen feature. It animates an arrow
 * toward the home button and lists the enabled loading-screen apps, which are loaded on a
 * background task that holds only a weak reference to the activity. Back is blocked with a toast.
 * The first resume shows the screen, and any later resume sends the user to the welcome screen and
 * finishes. onStart and onStop report the FINISHED bubbles step, and every onStop marks the
 * loading-screen hint as seen.
 */
package co.syvizo.m.load;

import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenListAdapter;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadingScreenTutorialActivity_StepA extends UybAppCompatActivity {

    // ------------------------------------------------------
    // Constants
    // ------------------------------------------------------

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenTutorialActivity_StepA.class);

    // --------------------------------------------------------
    // Members
    // ------------------------------------------------------
    private RecyclerView rv;
    /**
     * Created in onCreate with no apps, and filled by setEnabledApps once the loader finishes.
     */
    private LoadingScreenListAdapter adapter;
    /**
     * Visible until the enabled apps arrive.
     */
    private ProgressBar progressBar;

    // ------------------------------------------------------
    // Constructor
    // ------------------------------------------------------

    public LoadingScreenTutorialActivity_StepA() {
        super(LoadingScreenTutorialActivity_StepA.class.getSimpleName(), ActivityIdentifier.BUBBLES_FINAL_LOADING_SCREEN);
    }

    /**
     * Runs on the main thread from the loader's onPostExecute; it hides the progress bar and gives
     * the list, which may be empty, to the adapter.
     */
    private void setEnabledApps(List<LoadingScreenAppConfig> enabledLoadingScreenApps) {
        progressBar.setVisibility(View.GONE);
        adapter.setApps(enabledLoadingScreenApps);
    }

    /**
     * Counts the resumes of this instance; the first resume is the initial display.
     */
    int resumeCount = 0;

    // ------------------------------------------------------
    // Overrides
    // ------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Back navigation is replaced by a hint to use the home button.
        ToastCreator.showShortToast(this, R.string.bubbles_please_use_home_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boarding_dialog_explain_load_function);

        progressBar = (ProgressBar) findViewById(R.id.boarding_dialog_progress);
        RecyclerView rvEnabledLoadingScreenApps = ViewGetterUtils.findView(this, R.id.boarding_dialog_apps, RecyclerView.class);
        ImageView homeButtonImage = ViewGetterUtils.findView(this, R.id.boarding_dialog_home_button_arrow, ImageView.class);


        // Moves the arrow from 0 to -50 pixels on the Y axis and back, 500 ms each way, so one
        // full bounce takes 1 second and repeats forever.
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(homeButtonImage, "translationY", 0, -50);
        translateAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        translateAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        translateAnimation.setDuration(500);
        translateAnimation.start();

        adapter = new LoadingScreenListAdapter(false);

        // Vertical list, not reversed.
        rvEnabledLoadingScreenApps.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rvEnabledLoadingScreenApps.setAdapter(adapter);

        EnabledLoadingScreenAppsLoader enabledLoadingScreenAppsLoader = new EnabledLoadingScreenAppsLoader(this);
        // Runs on the shared thread pool; the results are delivered later through setEnabledApps.
        enabledLoadingScreenAppsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // From the second resume on, leave for the welcome screen
        resumeCount++;
        // Trace: create then resume gives a count of 1 and the screen stays; after the activity is
        // left and resumed again, the count is 2, so the welcome screen starts and this activity
        // finishes.
        if (resumeCount > 1) {
            WelcomeActivity.start(this);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the bubbles FINISHED step as started each time the activity becomes visible.
        BubblesPreferences.onStart(BubblesStep.FINISHED, this);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Reports the same step as stopped with the LoadingScreen finish reason, and then marks
        // the hint as seen, on every stop.
        BubblesPreferences.onStop(BubblesStep.FINISHED, this, BubblesPreferences.Finish.LoadingScreen);
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.LOADING_SCREEN_TUTORIAL_HINT_SEEN, true);
    }

    // ------------------------------------------------------
    // Sub classes
    // ------------------------------------------------------

    private static class EnabledLoadingScreenAppsLoader extends AsyncTask<Void, Void, List<LoadingScreenAppConfig>> {

        /**
         * The weak reference keeps a pending load from holding on to an activity that has already
         * been destroyed.
         */
        private final WeakReference<LoadingScreenTutorialActivity_StepA> weakListener;

        public EnabledLoadingScreenAppsLoader(LoadingScreenTutorialActivity_StepA listener) {
            this.weakListener = new WeakReference<LoadingScreenTutorialActivity_StepA>(listener);
        }

        @Override
        protected List<LoadingScreenAppConfig> doInBackground(Void... params) {
            LOG.i("Loading enabled apps for tutorial view.");
            List<LoadingScreenAppConfig> enabledLoadingScreenAppConfigs = new ArrayList<>();
            LoadingScreenTutorialActivity_StepA listener = weakListener.get();
            if (listener != null) {
                enabledLoadingScreenAppConfigs.addAll(LoadingScreenAppConfig.loadOnlyEnabled(listener));
                for (LoadingScreenAppConfig appConfig : enabledLoadingScreenAppConfigs) {
                    appConfig.init(listener);
                }
            }
            LOG.i("Loading enabled done");
            return enabledLoadingScreenAppConfigs;
        }

        @Override
        protected void onPostExecute(List<LoadingScreenAppConfig> result) {
            // The activity may have been collected while the task was running, in which case the
            // result is dropped.
            LoadingScreenTutorialActivity_StepA listener = weakListener.get();
            if (listener != null && result != null) {
                listener.setEnabledApps(result);
            }
        }
    }
}

/*
 * Welcome-flow screen where the user picks the loading screen, the lock screen or both. The choice
 * installs the matching add-ons. The lock-only path starts the lock-screen tutorial and closes.
 * Paths that include the loading screen check for a bound companion: if there is one, app configs
 * load in the background behind a progress dialog and onLoadFinished opens the tutorial app
 * selection; otherwise the companion's store page opens and this screen closes.
 */
package co.syvizo.m.tutorial.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.ViewStubCompat;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.companion.CompanionCheck;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenAppConfigsLoader;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.lockscreen.tutorial.LockScreenTutorialControl;
import co.syvizo.m.tutorial.view.FeatureLsChoiceView;

import java.util.List;

public class FeatureLsChoiceActivity extends WelcomeActivity implements FeatureLsChoiceView.ContinueListener, LoadingScreenAppConfigsLoader.OnElementLoadFinishListener {

    private static final LLog LOG = LLogImpl.getLogger(FeatureLsChoiceActivity.class, true);

    private ProgressDialog loading;

    /**
     * Builds a market details URI for the given package; NEW_TASK lets the store open in its own
     * task.
     */
    private Intent getSemperStoreIntent(String packageName) {
        LOG.i("getSemperStoreIntent()");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void install(AddOnIdentifier identifier) {
        AddOnFactory.getAddOnByIdentifier(identifier).install(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeatureLsChoiceActivity.class));
    }

    /**
     * Left empty so the welcome screen's what's-new trigger does nothing on this screen.
     */
    @Override
    protected void triggerWhatsNew() {

    }

    @Override
    public void onContinue(FeatureLsChoiceView.Selected selected) {
        switch (selected) {
            case Loading:
                install(AddOnIdentifier.LOAD);
                startLoadingscreenSelection();
                break;
            case Lock:
                install(AddOnIdentifier.LOCK);
                LockScreenTutorialControl.start(this);
                finish();
                break;
            // Installs both add-ons, then follows the loading-screen path, which decides whether
            // this screen closes.
            case Both:
                install(AddOnIdentifier.LOCK);
                install(AddOnIdentifier.LOAD);
                startLoadingscreenSelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewStubCompat viewStubCompat = (ViewStubCompat) findViewById(R.id.activity_welcome_start_ls_choice);
        FeatureLsChoiceView featureTutorial = (FeatureLsChoiceView) viewStubCompat.inflate();
        featureTutorial.setContinueListener(this);
        featureTutorial.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onLoadFinished(List<LoadingScreenAppConfig> all) {
        // The dialog is created only on the companion path, and the null check keeps this from
        // failing if it is not there.
        if (loading != null) {
            loading.dismiss();
        }
        // The app selection screen starts without finishing this one, so going back returns here.
        FeatureLsAppSelectionActivity.start(this);
    }

    public void startLoadingscreenSelection() {
        CompanionCheck check = new CompanionCheck(this);
        if (check.isBoundToAnyCompanion()) {
            loading = new ProgressDialog(this);
            loading.show();
            LoadingScreenAppConfigsLoader loader = new LoadingScreenAppConfigsLoader(this, this);
            // Runs the loader on the shared thread pool with initialization turned off; its
            // results come back through onLoadFinished.
            loader.enableInitialization(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Without a bound companion nothing is loaded: the companion's store page opens and
            // this screen finishes.
            startActivity(getSemperStoreIntent("co.syvizo.alias0"));
            finish();
        }
    }
}

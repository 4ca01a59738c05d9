/*
 * Launch entry point that runs application initialisation, decides which screen comes next and
 * then finishes itself. onCreate initialises the app and disables an old launcher alias once,
 * using a preference flag so that this step is not repeated. Each onResume calls startUp, which
 * asks getNextIntent for a destination. The destination is migration if the stored migration
 * version is below the highest step, otherwise boarding until a preference marks it finished, and
 * otherwise the default start screen. If no intent is produced, the launch intent is reported as
 * an error, and the activity finishes in both cases.
 */
package co.syvizo.modules.home.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import co.syvizo.exceptions.EntryActivityNextIntentException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.addons.data.AddOnFactory;
import co.syvizo.modules.addons.data.AddOnIdentifier;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.ccc.intents.DefaultStartupIntent;
import co.syvizo.modules.ccc.intents.MigrateStartupIntent;
import co.syvizo.modules.ccc.intents.simple.Show_BoardingIntent;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.migration.MigrationStep;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.application.ApplicationInitHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class EntryActivity extends AppCompatActivity {

    private static final LLog LOG = LLog.getLogger(EntryActivity.class);

    /**
     * Static counters live for the whole process and survive activity recreation, so the debug
     * logs show how often each method has run since the process started.
     */
    private static AtomicInteger debugGetNextIntentCallCount = new AtomicInteger(0);
    private static AtomicInteger debugOnResumeIntentCallCount = new AtomicInteger(0);


    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.NONE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final int createCallCount = debugOnResumeIntentCallCount.incrementAndGet();
        LOG.d("EntryActivity#onCreate() is called " + createCallCount + " times.");

        // Initialisation is flagged as coming from the foreground activity.
        ApplicationInitHelper.onCreate(this, ApplicationInitHelper.CallOrigin.Foreground);

        // The flag defaults to false, so on first launch the alias is disabled and the flag is
        // then set, which makes later launches skip this step.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_COMPANY_NAME_MIGRATION_DIALOG_SHOWN, false) == false) {
            removeUYBtoSemperAliasIcon();

            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_COMPANY_NAME_MIGRATION_DIALOG_SHOWN, true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        ApplicationInitHelper.markActivityThread();

        startUp();
    }

    /**
     * Disables the old launcher alias component.
     */
    private void removeUYBtoSemperAliasIcon() {
        String packageName = getPackageName();
        // The component name is built from the package name, and DONT_KILL_APP keeps the running
        // process alive while the component state changes.
        getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, packageName + ".SyviZoLauncher"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Start the application with the proper intent
     */
    private void startUp() {
        Intent next = getNextIntent();

        if (next == null) {

            // The report carries the launch intent's toString, or a fixed marker when there is no
            // launch intent.
            String data = "getIntent() = NULL";
            if (getIntent() != null) {
                data = getIntent().toString();
            }
            ExceptionHandler.logAndSendException(new EntryActivityNextIntentException(data));

        } else {
            LOG.i("Starting: " + next);
            startActivity(next);
        }

        // finish runs whether or not a next screen was started, so this activity does not stay
        // open.
        finish();
    }

    public Intent getNextIntent() {

        final int nextIntentCount = debugGetNextIntentCallCount.incrementAndGet();
        LOG.d("EntryActivity#getNextIntent() is called " + nextIntentCount + " times.");

        SharedPreferences sharedPreferences = getSharedPreferences("SEMPER", Context.MODE_PRIVATE);
        // Read from a private preferences file with a default of 0. For example, a stored value of
        // 2 against a maximum of 3 leads to the migration intent, and a fresh install needs
        // migration whenever getMaxVersion is above 0.
        int currentMigrationVersion = sharedPreferences.getInt(APP_PREFERENCE.SHARED_PREF_MIGRATION_VERSION_V4_DEBUG.name(), 0);
        boolean onBoardingFinished;

        Intent result;

        if (currentMigrationVersion < MigrationStep.getMaxVersion()) {
            result = new MigrateStartupIntent(getApplicationContext());
        } else {
            onBoardingFinished = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_ONBOARDING_FINISHED, false);

            // While boarding is unfinished, the APP add-on is installed and LoadingScreens is
            // stored as the boarding type before the boarding intent is built.
            if (!onBoardingFinished) {
                final Show_BoardingIntent.BoardingType type = Show_BoardingIntent.BoardingType.Vocab;

                Show_BoardingIntent.BoardingType newBoardingType = Show_BoardingIntent.BoardingType.LoadingScreens;

                AddOnIdentifier appAddOn = AddOnIdentifier.APP;
                AddOnFactory.getAddOnByIdentifier(appAddOn).install(getApplicationContext());

                ProxyPreferences.setPreferenceString(APP_PREFERENCE.PREF_ONBOARDING_TYPE, newBoardingType.getIdentifier());

                LOG.i("Starting boarding: " + newBoardingType);
                result = new Show_BoardingIntent(getApplicationContext(), newBoardingType);

            } else {
                LOG.v("Boarding done, starting default");
                // Built with the activity itself, while the other two intents use the application
                // context.
                result = new DefaultStartupIntent(this);
            }
        }

        return result;
    }
}

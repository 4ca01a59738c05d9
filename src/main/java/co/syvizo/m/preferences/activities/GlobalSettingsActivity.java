/*
 * Settings screen with three switches, each written straight to a boolean preference when toggled.
 * onCreate binds each toggle view to this activity as its callback, along with a ToggleIdentifier,
 * and then calls update. update sets each switch from its stored value and the language row from
 * the saved UI language. Changing the checkpoint switch also schedules or cancels checkpoint
 * alarms through CheckpointItemScheduler.
 */
package co.syvizo.m.preferences.activities;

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
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.checkpoints.CheckpointItemScheduler;
import co.syvizo.m.languages.UiLanguage;
import co.syvizo.m.languages.UiLanguageController;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.ToggleItemView;
import co.syvizo.m.ui.radio.UniversalToggleView;

import java.sql.SQLException;

/**
 * This is the default screen to modify global setting, like changing locale
 * or disabling notifications
 */
public class GlobalSettingsActivity extends UybAppCompatActivity implements ToggleItemView.Callback, View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(GlobalSettingsActivity.class);

    /**
     * Notifications
     */
    private ToggleItemView notificationsToggle;

    /**
     * Analytics
     */
    private ToggleItemView analyticsToggle;

    /**
     * CheckpointNotifications
     */
    private ToggleItemView checkpointNotificationsToggle;

    /**
     * LanguageSettings
     */
    private UniversalToggleView languageTextSettings;

    /**
     * Starts this activity
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GlobalSettingsActivity.class));
    }

    /**
     * Ctor
     */
    public GlobalSettingsActivity() {
        super(GlobalSettingsActivity.class.getSimpleName(), ActivityIdentifier.GlobalSettings);
    }

    /**
     * Check if any toggle item changed and persists changes
     */
    @Override
    public void onToggle(boolean isChecked, Enum toggleIdentifier) {
        // Identifiers are compared by reference; an identifier that matches none of the three
        // stores nothing.
        if (toggleIdentifier == ToggleIdentifier.NOTIFICATIONS) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, isChecked);
        }

        if (toggleIdentifier == ToggleIdentifier.ANALYTICS) {
            // Checked means the user opts out, so the stored flag is true when analytics are off.
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_ANALYTICS_OPT_OUT, isChecked);
        }

        if (toggleIdentifier == ToggleIdentifier.CHECKPOINT_NOTIFICATIONS) {
            // The preference is stored first, then the alarms are rescheduled or cancelled to
            // match it.
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_CHECKPOINT_NOTIFICATIONS, isChecked);
            tryHandleCheckpointPreferenceChange(isChecked);
        }
    }

    /**
     * Reschedule or cancel all alarms for checkpoints
     *
     * @param isChecked True will prepare the alarms for all checkpoints and
     *                  false will cancel them
     * @throws SQLException
     */
    private void handleCheckpointPreferenceChange(boolean isChecked) throws SQLException {
        // A new scheduler is made for each change, with this activity as its context.
        CheckpointItemScheduler checkpointItemScheduler = new CheckpointItemScheduler(this);
        if (isChecked) {
            checkpointItemScheduler.prepareAlarmsForAllCheckpoints();
        } else {
            checkpointItemScheduler.cancelAlarmIntentForAllCheckpoints();
        }
    }

    /**
     * Returns true when the user opted out of analytics
     */
    private boolean isAnalyticsOptOut() {
        // Defaults to false, so with nothing stored the analytics switch shows unchecked.
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_ANALYTICS_OPT_OUT, false);
    }

    /**
     * Returns true when checkpoint notifications are active
     */
    private boolean isCheckpointNotificationsActive() {
        // Defaults to true, so checkpoint notifications show as on until the user turns them off.
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_CHECKPOINT_NOTIFICATIONS, true);
    }

    /**
     * Returns true when notifications are active
     *
     */
    private boolean isNotificationsActive() {
        // Defaults to true, so notifications show as on when nothing is stored.
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, true);
    }

    /**
     * Handle update checkpoint notification status
     */
    private void tryHandleCheckpointPreferenceChange(boolean isChecked) {
        // SQL failures are reported, not rethrown, so the preference stays saved even if the
        // alarms weren't updated.
        try {
            handleCheckpointPreferenceChange(isChecked);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Update states and widgets
     */
    private void update() {
        // notifications
        if (isNotificationsActive()) {
            // Switch states come from storage each time update runs, so the screen reflects the
            // saved values rather than the previous view state.
            notificationsToggle.setChecked();
        } else {
            notificationsToggle.setUnchecked();
        }

        // analytics
        if (isAnalyticsOptOut()) {
            analyticsToggle.setChecked();
        } else {
            analyticsToggle.setUnchecked();
        }

        // checkpoints
        if (isCheckpointNotificationsActive()) {
            checkpointNotificationsToggle.setChecked();
        } else {
            checkpointNotificationsToggle.setUnchecked();
        }

        // language
        UiLanguage currentLanguage = UiLanguageController.tryGetAppLanguageFromPreference();
        // When no language is saved, the placeholder "---" is shown instead of a label resource.
        if (null != currentLanguage) {
            int appLanguageId = currentLanguage.getLabelResId();
            languageTextSettings.setValue(appLanguageId);
        } else {
            languageTextSettings.setValue("---");
        }
    }

    /**
     * Handle onClick inside the layout
     */
    @Override
    public void onClick(View v) {
        // Start the UiLanguageActivity
        if (v.getId() == languageTextSettings.getId()) {
            // Opens the language picker, which, after a choice, starts a fresh copy of this screen
            // on top of Welcome.
            startActivity(new Intent(this, UiLanguageActivity.class));
        }
    }

    /**
     * Set up the action bar and the toggle views
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_settings);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_global_settings_actionBar, R.string.s779_view_settings_actionBar_title);

        // Init notifications
        notificationsToggle = ViewGetterUtils.findView(this, R.id.activity_global_settings_notificationsToggle, ToggleItemView.class);
        // Each toggle reports back through onToggle with its own identifier, which is how one
        // callback tells the three apart.
        notificationsToggle.setOnStateChangedCallback(this, ToggleIdentifier.NOTIFICATIONS);
        notificationsToggle.setTitleTextResId(R.string.s123_pref_screen_title_notifications);
        notificationsToggle.setDescText(R.string.s783_pref_notification_description);

        // Init checkpoint notifications
        checkpointNotificationsToggle = ViewGetterUtils.findView(this, R.id.activity_global_settings_checkpointNotificationsToggle, ToggleItemView.class);
        checkpointNotificationsToggle.setOnStateChangedCallback(this, ToggleIdentifier.CHECKPOINT_NOTIFICATIONS);
        checkpointNotificationsToggle.setTitleTextResId(R.string.pref_screen_title_checkpoint_notifications);
        checkpointNotificationsToggle.setDescText(R.string.pref_screen_description_checkpoint_notifications);

        // Init analytics
        analyticsToggle = ViewGetterUtils.findView(this, R.id.activity_global_settings_analyticsToggle, ToggleItemView.class);
        analyticsToggle.setOnStateChangedCallback(this, ToggleIdentifier.ANALYTICS);
        analyticsToggle.setTitleTextResId(R.string.s124_pref_title_account_show_analytics);
        analyticsToggle.setDescText(R.string.s125_pref_summary_account_analytics);

        // UI language
        languageTextSettings = ViewGetterUtils.findView(this, R.id.activity_global_settings_languageButtonItem, UniversalToggleView.class);
        // The language row is hidden here, though update still sets its value.
        languageTextSettings.setVisibility(View.GONE);

        // Update
        update();
    }

    /**
     * Used for associate a on change with a preference change
     */
    private enum ToggleIdentifier {
        /**
         * Passed to the toggle views and compared in onToggle to choose which preference to write.
         */
        NOTIFICATIONS,
        ANALYTICS,
        CHECKPOINT_NOTIFICATIONS
    }
}

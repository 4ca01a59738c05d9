/*
 * Shows a settings screen with two toggles and a language row, copying stored preferences into the
 * views and writing the user's changes back. onCreate finds each item view, gives each toggle a
 * private enum tag, registers the activity as callback and click listener, and then calls update
 * to load the stored state. onToggle uses the tag to pick the preference key to write. The static
 * readers need no instance. Tapping the language row opens the interface language screen, which in
 * turn restarts this screen on top of the welcome activity after a choice.
 */
package co.syvizo.m.preferences.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.home.views.preferences.items.V052_ButtonItemView;
import co.syvizo.m.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class A80_Settings extends UybActivity implements V053_ToggleItemView.Callback, View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(A80_Settings.class);
    private V053_ToggleItemView notificationsToggle;
    private V053_ToggleItemView analyticsToggle;
    private V053_ToggleItemView lockscreenToggle;
    private V052_ButtonItemView languageTextSettings;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a80_settings);

        // Tapping anywhere on the toolbar goes back, the same as the home item handled in
        // onOptionsItemSelected.
        Toolbar bar = (Toolbar) findViewById(R.id.a80_actionBar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(bar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s779_view_settings_actionBar_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        notificationsToggle = ViewGetterUtils.findView(this, R.id.a80_notifications, V053_ToggleItemView.class);
        // onToggle compares its identifier against these enum values to decide which preference to
        // write.
        notificationsToggle.attachCallback(this, ToggleIdentifier.NOTIFICATIONS);
        notificationsToggle.setTitleTextResId(R.string.s123_pref_screen_title_notifications);
        notificationsToggle.setDescText(R.string.s783_pref_notification_description);

        analyticsToggle = ViewGetterUtils.findView(this, R.id.a80_analytics, V053_ToggleItemView.class);
        analyticsToggle.attachCallback(this, ToggleIdentifier.ANALYTICS);
        analyticsToggle.setTitleTextResId(R.string.s124_pref_title_account_show_analytics);
        analyticsToggle.setDescText(R.string.s125_pref_summary_account_analytics);

        languageTextSettings = ViewGetterUtils.findView(this, R.id.a80_language, V052_ButtonItemView.class);
        languageTextSettings.setTitleText(R.string.s045_pref_language_selection_title);
        // The activity is the listener itself; onClick checks the view id so that only this row
        // opens the language screen.
        languageTextSettings.setOnClickListener(this);
        
        // update touches all three item views, so it must run after every findView above has
        // assigned its field.
        update();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.SettingsMenu);
    }
    
    private void update() {
        // Notifications count as active when the key has never been written, because the reader
        // defaults to true.
        if(isNotificationsActive()) {
            notificationsToggle.setChecked();
        } else {
            notificationsToggle.setUnchecked();
        }

        // The toggle mirrors the opt-out flag directly, so checked means analytics is turned off;
        // with the default of false a fresh install shows it unchecked.
        if (isAnalyticsOptOut()) {
            analyticsToggle.setChecked();
        }else {
            analyticsToggle.setUnchecked();
        }
        
        languageTextSettings.setSettingsText(getLanguage());
    }

    /**
     * Reads the global notification flag, giving true when it is unset.
     */
    public static boolean isNotificationsActive() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, true);
    }

    /**
     * Reads the analytics opt-out flag, giving false when it is unset.
     */
    public static boolean isAnalyticsOptOut() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_ANALYTICS_OPT_OUT, false);
    }

    public static String getLanguage() {
        // Takes the current UI locale's display name and capitalizes its first letter; if the
        // helper returns null, the fixed text below is shown instead.
        String currentUiLocal = StringUtils.capitalizeFirstLetterOfString(ApplicationLanguageController.getUiLocale().getDisplayName());
        if (currentUiLocal == null) {
            currentUiLocal = "ERROR";
        }
        return currentUiLocal;
    }

    @Override
    public void onToggle(boolean isChecked, Enum identifier) {
        // The two checks are independent, and an identifier that matches neither tag writes
        // nothing. isChecked is stored as it comes, so for analytics a checked toggle stores
        // opt-out as true.
        if (identifier == ToggleIdentifier.NOTIFICATIONS) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, isChecked);
        }

        if (identifier == ToggleIdentifier.ANALYTICS) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_ANALYTICS_OPT_OUT, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the language row is handled; clicks from any other view with this listener are
        // ignored.
        if(v.getId() == languageTextSettings.getId()) {
            Intent intent = new Intent(this, A83_InterfaceLanguage.class);
            startActivity(intent);
        }
    }

    private enum ToggleIdentifier {
        NOTIFICATIONS,
        ANALYTICS,
    }
}

/*
 * Settings screen with toggles for notifications, analytics opt-out and advertisements, the last
 * shown only on development devices, plus a row that opens the interface language screen. onCreate
 * registers this activity as the callback of each toggle with a ToggleIdentifier, then update sets
 * each toggle's state from the stored preferences. When a toggle changes, onToggle writes the
 * matching preference at once, so there is no separate save step. The static getters read the same
 * preferences, with their defaults, for other code.
 */
package co.syvizo.modules.settings.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.ccc.mint.MintUserIdentityHelper;
import co.syvizo.modules.environment.misc.DeviceController;
import co.syvizo.modules.home.views.preferences.items.V052_ButtonItemView;
import co.syvizo.modules.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.modules.languages.ApplicationLanguageController;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.StringUtils;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class A80_Settings extends UybActivity implements V053_ToggleItemView.Callback, View.OnClickListener{

    private static final LLog LOG = LLog.getLogger(A80_Settings.class);

    private V053_ToggleItemView notificationsToggle;
    private V053_ToggleItemView lockscreenToggle;
    private V053_ToggleItemView analyticsToggle;
    private V053_ToggleItemView advertisementToggle;
    private V052_ButtonItemView languageTextSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);
        setContentView(R.layout.a80_settings);

        Toolbar bar = (Toolbar) findViewById(R.id.a80_actionBar);
        // Tapping anywhere on the toolbar acts like back, in addition to the up arrow handled in
        // onOptionsItemSelected.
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
        // The identifier passed here is what onToggle uses to decide which preference to write.
        notificationsToggle.attachCallback(this, ToggleIdentifier.NOTIFICATIONS);
        notificationsToggle.setTitleTextResId(R.string.s123_pref_screen_title_notifications);
        notificationsToggle.setDescText(R.string.s783_pref_notification_description);

        analyticsToggle = ViewGetterUtils.findView(this, R.id.a80_analytics, V053_ToggleItemView.class);
        analyticsToggle.attachCallback(this, ToggleIdentifier.ANALYTICS);
        analyticsToggle.setTitleTextResId(R.string.s124_pref_title_account_show_analytics);
        analyticsToggle.setDescText(R.string.s125_pref_summary_account_analytics);

        advertisementToggle = ViewGetterUtils.findView(this, R.id.a80_advertisement, V053_ToggleItemView.class);
        advertisementToggle.attachCallback(this, ToggleIdentifier.ADVERTISEMENT);
        advertisementToggle.setTitleTextResId(R.string.s126_pref_title_account_show_advertisements);
        advertisementToggle.setDescText(R.string.s127_pref_summary_account_advertisement);

        languageTextSettings = ViewGetterUtils.findView(this, R.id.a80_language, V052_ButtonItemView.class);
        languageTextSettings.setTitleText(R.string.s045_pref_language_selection_title);
        languageTextSettings.setOnClickListener(this);

        // update runs only after every field it uses has been found, because it writes to each of
        // them.
        update();

    }


    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.SettingsMenu;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void update() {
        if (isNotificationsActive()) {
            // With no stored value the default is true, so on first launch the notifications
            // toggle shows as checked.
            notificationsToggle.setChecked();
        } else {
            notificationsToggle.setUnchecked();
        }

        // Checked means the user has opted out of analytics, not that analytics is on. With the
        // default of false the toggle starts unchecked.
        if (isAnalyticsOptOut()) {
            analyticsToggle.setChecked();
        } else {
            analyticsToggle.setUnchecked();
        }

        // On other devices the ads toggle is hidden and its stored preference is left as it is. On
        // development devices the toggle shows PREF_ADS_ACTIVATED, read here with a default of
        // false.
        if(! MintUserIdentityHelper.isDevelopmentDevice(this)) {
            LOG.w("Hiding ads toggle, no DEV device, but: " + DeviceController.getAndroidId(this));
            advertisementToggle.setVisibility(View.GONE);
        } else {
            LOG.i("Is DEV device, can show ads toggle");
            advertisementToggle.setVisibility(View.VISIBLE);
            advertisementToggle.setEnabled(true);
            boolean adsActivated = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_ADS_ACTIVATED, false);
            if (adsActivated) {
                advertisementToggle.setChecked();
            } else {
                advertisementToggle.setUnchecked();
            }
        }

        languageTextSettings.setSettingsText(getLanguage());

    }

    @Override
    public void onToggle(boolean isChecked, Enum identifier) {
        // An identifier matches at most one of these independent checks, so each toggle event
        // writes one preference, and an unrecognized identifier writes nothing.
        if (identifier == ToggleIdentifier.NOTIFICATIONS) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, isChecked);
        }

        if (identifier == ToggleIdentifier.ANALYTICS) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_ANALYTICS_OPT_OUT, isChecked);
        }

        if (identifier == ToggleIdentifier.ADVERTISEMENT) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_ADS_ACTIVATED, isChecked);
        }
    }

    public static boolean isNotificationsActive() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_NOTIFICATIONS_GLOBAL, true);
    }

    public static boolean isAnalyticsOptOut() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_ANALYTICS_OPT_OUT, false);
    }

    public static boolean isLockscreenActive() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_ACTIVATED, true);
    }

    public static boolean isAdvertisementActive() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_ADS_ACTIVATED, true);
    }

    public static String getLanguage() {
        // Locale.getDisplayName names the UI locale in the device's default locale. For example, a
        // French UI locale on a French device gives "français", which becomes "Français". If the
        // helper returns null, "ERROR" is shown instead.
        String currentUiLocal = StringUtils.capitalizeFirstLetterOfString(ApplicationLanguageController.getUiLocale().getDisplayName());
        if (currentUiLocal == null) {
            currentUiLocal = "ERROR";
        }
        return currentUiLocal;
    }

    @Override
    public void onClick(View v) {
        // this is the only listener for now
        if(v.getId() == languageTextSettings.getId()) {
            Intent i = new Intent(this, A83_InterfaceLanguage.class);
            startActivity(i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in onCreate. It behaves like back here
            // instead of navigating to a parent screen.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private enum ToggleIdentifier {
        NOTIFICATIONS,
        ANALYTICS,
        ADVERTISEMENT
    }


}

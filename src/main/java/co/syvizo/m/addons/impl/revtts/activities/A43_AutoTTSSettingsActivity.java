/*
 * Settings screen with three on/off switches that choose whether speech plays automatically after
 * practice, after the lock screen and after an app trigger. onCreate inflates the layout, sends
 * both toolbar clicks and the up arrow to back navigation, and binds the first two toggles to this
 * activity. It then calls updateUi, which shows and binds the third toggle only when the LOAD
 * add-on is installed and sets every toggle's checked state from its stored boolean preference.
 * Each toggle reports back through onToggle with its Identifier, and onToggle writes the new state
 * straight to the preference that ReviewScreenPreferenceMapper.shouldAutoSpeakFor later reads.
 */
package co.syvizo.m.addons.impl.revtts.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class A43_AutoTTSSettingsActivity extends UybActivity implements
        V053_ToggleItemView.Callback {

    public A43_AutoTTSSettingsActivity() {
        super(null);
    }

    private static final LLog LOG = LLogImpl.getLogger(A43_AutoTTSSettingsActivity.class);

    private V053_ToggleItemView mAfterPractice;
    private V053_ToggleItemView mAfterLockscreen;
    /**
     * Unlike the other two toggles, this one gets its title and callback in updateUi, because both
     * depend on whether the add-on is installed.
     */
    private V053_ToggleItemView mAfterAppTrigger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a43_activity_settings_auto_tts);

        Toolbar toolbar = (Toolbar) findViewById(R.id.a43_activity_settings_auto_tts_actionbar);
        // A tap anywhere on the toolbar goes back, not just the up arrow, which arrives separately
        // in onOptionsItemSelected.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A43_AutoTTSSettingsActivity.this.onBackPressed();
            }
        });
        super.setSupportActionBar(toolbar);

        // This is non-null here only because setSupportActionBar has just installed the toolbar;
        // reordering these steps would break the title and up-arrow setup.
        ActionBar actionBar = super.getSupportActionBar();
        actionBar.setTitle(R.string.s181);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mAfterPractice = (V053_ToggleItemView) findViewById(R.id.a43_activity_settings_auto_tts_after_practice);
        mAfterPractice.setTitleTextResId(R.string.s182);
        // The identifier is handed back unchanged in onToggle, where it selects which preference
        // to write.
        mAfterPractice.attachCallback(this, Identifier.AFTER_PRACTICE);

        mAfterLockscreen = (V053_ToggleItemView) findViewById(R.id.a43_activity_settings_auto_tts_after_lockscreen);
        mAfterLockscreen.setTitleTextResId(R.string.s183);
        mAfterLockscreen.attachCallback(this, Identifier.AFTER_LOCKSCREEN);

        mAfterAppTrigger = (V053_ToggleItemView) findViewById(R.id.a43_activity_settings_auto_tts_after_app_trigger);

        updateUi();
    }

    /**
     * Shows the app trigger toggle only if that add-on is installed and syncs all toggles with the preferences.
     */
    private void updateUi() {
        // When the add-on is missing, the toggle is hidden and never gets a callback, but its
        // checked state is still synced below from the stored preference.
        if (AddOnIdentifier.LOAD.isInstalled()) {
            mAfterAppTrigger.setVisibility(View.VISIBLE);
            mAfterAppTrigger.setTitleTextResId(R.string.s184);
            mAfterAppTrigger.attachCallback(this, Identifier.AFTER_APP_TRIGGER);
        } else {
            mAfterAppTrigger.setVisibility(View.GONE);
        }

        // Each toggle defaults to false, so a preference that was never written shows as
        // unchecked.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, false)) {
            mAfterAppTrigger.setChecked();
        } else {
            mAfterAppTrigger.setUnchecked();
        }

        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, false)) {
            mAfterLockscreen.setChecked();
        } else {
            mAfterLockscreen.setUnchecked();
        }

        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, false)) {
            mAfterPractice.setChecked();
        } else {
            mAfterPractice.setUnchecked();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The up arrow enabled by setDisplayHomeAsUpEnabled arrives with this id, and is
            // handled the same way as a toolbar tap.
            case android.R.id.home:
                this.onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.AddOnRevTTSTTSSettings);
    }

    /**
     * Tags passed to attachCallback so that the single onToggle can tell the toggles apart.
     */
    enum Identifier {
        AFTER_PRACTICE, AFTER_LOCKSCREEN, AFTER_APP_TRIGGER
    }

    @Override
    public void onToggle(boolean isChecked, Enum identifier) {
        // This class attaches only Identifier values, so the cast holds for its toggles; an
        // identifier of another enum type would throw ClassCastException.
        switch ((Identifier) identifier) {
            case AFTER_PRACTICE:
                // The change is persisted at once, with no separate save step, so leaving the
                // screen needs no extra handling.
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, isChecked);
                break;
            case AFTER_LOCKSCREEN:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, isChecked);
                break;
            case AFTER_APP_TRIGGER:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, isChecked);
                break;
        }
    }
}

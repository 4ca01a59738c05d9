/*
 * Shows three on/off toggles, for after practice, after the lockscreen and after an app trigger,
 * and saves each one to its own boolean TTS preference. onCreate loads the layout and turns the
 * toolbar into back navigation. It then wires the practice and lockscreen toggles to this activity
 * and calls updateUi. updateUi shows and wires the app-trigger toggle only when the APP add-on is
 * installed, and sets every toggle's checked state from the stored preferences. onToggle maps the
 * Identifier that each toggle passes back to its preference key.
 */
package co.syvizo.modules.addons.impl.revtts.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.modules.addons.data.AddOnFactory;
import co.syvizo.modules.addons.data.AddOnIdentifier;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.activities.UybActivity;

/**
 * Implementing the toggle callback lets all three toggles report to the single onToggle method
 * below.
 */
public class A43_AutoTTSSettingsActivity extends UybActivity implements V053_ToggleItemView.Callback {
    private static final LLog LOG = LLog.getLogger(A43_AutoTTSSettingsActivity.class);


    private V053_ToggleItemView mAfterPractice;
    private V053_ToggleItemView mAfterLockscreen;
    private V053_ToggleItemView mAfterAppTrigger;

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.AddOnRevTTSTTSSettings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewEvent.logOnCreate(this);

        setContentView(R.layout.a43_activity_settings_auto_tts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.a43_activity_settings_auto_tts_actionbar);
        // A tap anywhere on the toolbar, not just the Up arrow, goes back.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.s181);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mAfterPractice = (V053_ToggleItemView) this.findViewById(R.id.a43_activity_settings_auto_tts_after_practice);
        mAfterPractice.setTitleTextResId(R.string.s182);
        // The identifier given here is the one handed back to onToggle, which is how one callback
        // tells the toggles apart.
        mAfterPractice.attachCallback(this, Identifier.AFTER_PRACTICE);

        mAfterLockscreen = (V053_ToggleItemView) this.findViewById(R.id.a43_activity_settings_auto_tts_after_lockscreen);
        mAfterLockscreen.setTitleTextResId(R.string.s183);
        mAfterLockscreen.attachCallback(this, Identifier.AFTER_LOCKSCREEN);

        // Only the view is looked up here; its title and callback are set in updateUi, depending
        // on whether the add-on is installed.
        mAfterAppTrigger = (V053_ToggleItemView) this.findViewById(R.id.a43_activity_settings_auto_tts_after_app_trigger);
        // Must run after all three fields are assigned, because updateUi dereferences each of
        // them.
        updateUi();
    }

    @Override
    public void onToggle(boolean isChecked, Enum identifier) {
        // Every toggle in this activity is attached with an Identifier value, so the cast holds;
        // each change is written immediately with no separate save step.
        switch ((Identifier) identifier) {
            case AFTER_APP_TRIGGER: ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, isChecked); break;
            case AFTER_LOCKSCREEN:  ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, isChecked); break;
            case AFTER_PRACTICE:    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, isChecked); break;
            default: break;
        }
    }

    private void updateUi() {
        // If the APP add-on is not installed, the third toggle is hidden and never receives a
        // title or callback.
        if (AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.APP).isInstalled()) {
            mAfterAppTrigger.setVisibility(View.VISIBLE);
            mAfterAppTrigger.setTitleTextResId(R.string.s184);
            mAfterAppTrigger.attachCallback(this, Identifier.AFTER_APP_TRIGGER);

        } else {
            mAfterAppTrigger.setVisibility(View.GONE);
        }


        // The checked state is restored even when the toggle is hidden; a key that was never
        // stored reads as false, so all toggles start unchecked.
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

    /**
     * Keys passed to attachCallback and switched on in onToggle to pick the preference to write.
     */
    enum Identifier {
        AFTER_PRACTICE,
        AFTER_LOCKSCREEN,
        AFTER_APP_TRIGGER
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the Up arrow shown by setDisplayHomeAsUpEnabled, handled the same way as a
            // back press.
            case android.R.id.home:

                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

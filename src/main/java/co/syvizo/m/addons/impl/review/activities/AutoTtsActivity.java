/*
 * Shows a settings screen with up to three switches that turn automatic speech on or off after
 * practice, after the lock screen and after an app trigger. Each switch is backed by one boolean
 * app preference. onCreate binds the views, wires the practice and lock switches to this activity
 * as their callback, and then calls updateUi. updateUi decides whether the loading switch is shown
 * and wired, and copies each stored preference into its switch. When a switch changes, onToggle
 * receives the Identifier it was registered with and writes the new state to the matching
 * preference.
 */
package co.syvizo.m.addons.impl.review.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.ToggleItemView;

public class AutoTtsActivity extends UybAppCompatActivity implements ToggleItemView.Callback {


    /**
     * The three switches are bound in onCreate. loadReview gets a title and callback only in
     * updateUi, and only when the LOAD add-on is installed.
     */
    private ToggleItemView practiceReview;
    private ToggleItemView lockReview;
    private ToggleItemView loadReview;

    public AutoTtsActivity() {
        super(AutoTtsActivity.class.getSimpleName(), ActivityIdentifier.AutoTts);
    }

    /**
     * Launches the screen from any Context with no extras, since all displayed state is read from
     * preferences.
     */
    public static void start(Context context) {
        Intent startIntent = new Intent(context, AutoTtsActivity.class);
        context.startActivity(startIntent);
    }

    /***********************************************
     * UI
     ***********************************************/

    private void updateUi() {
        // The loading switch is wired here rather than in onCreate. When the add-on is missing it
        // stays hidden and has no callback registered, so it cannot write its preference.
        if (AddOnIdentifier.LOAD.isInstalled()) {
            loadReview.setVisibility(View.VISIBLE);
            loadReview.setTitleTextResId(R.string.activity_auto_tts_loadingReviewHeader);
            loadReview.setOnStateChangedCallback(this, Identifier.AFTER_APP_TRIGGER);
        } else {
            loadReview.setVisibility(View.GONE);
        }

        // Each switch falls back to off when its preference was never written, because false is
        // passed as the default. The loading switch's checked state is set even while it is
        // hidden.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, false)) {
            loadReview.setChecked();
        } else {
            loadReview.setUnchecked();
        }

        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, false)) {
            lockReview.setChecked();
        } else {
            lockReview.setUnchecked();
        }

        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, false)) {
            practiceReview.setChecked();
        } else {
            practiceReview.setUnchecked();
        }


    }


    /***********************************************
     * Lifecycle
     ***********************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_tts);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_auto_tts_actionBar, R.string.activity_auto_tts_actionBarTitle);

        practiceReview = (ToggleItemView) findViewById(R.id.activity_auto_tts_practiceReviewHeader);
        practiceReview.setTitleTextResId(R.string.activity_auto_tts_practiceReviewHeader);
        practiceReview.setOnStateChangedCallback(this, Identifier.AFTER_PRACTICE);

        lockReview = (ToggleItemView) findViewById(R.id.activity_auto_tts_lockReviewHeader);
        lockReview.setTitleTextResId(R.string.activity_auto_tts_lockReviewHeader);
        lockReview.setOnStateChangedCallback(this, Identifier.AFTER_LOCKSCREEN);

        // This switch is only looked up here; its title, callback and visibility come from
        // updateUi. updateUi must therefore run after all three fields are assigned.
        loadReview = (ToggleItemView) findViewById(R.id.activity_auto_tts_loadingReviewHeader);

        updateUi();

    }

    @Override
    public void onToggle(boolean isChecked, Enum toggleIdentifier) {
        // The cast expects one of the Identifier values passed to setOnStateChangedCallback; any
        // other enum type would throw ClassCastException. For example, the lock switch delivers
        // AFTER_LOCKSCREEN, so turning it off stores false under PREF_TTS_V4_AFTER_LOCKSCREEN.
        Identifier whichSwitch = (Identifier) toggleIdentifier;
        switch (whichSwitch) {
            case AFTER_APP_TRIGGER:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, isChecked);
                break;
            case AFTER_LOCKSCREEN:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, isChecked);
                break;
            case AFTER_PRACTICE:
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, isChecked);
                break;
            default:
                break;
        }
    }


    /**
     * These are the tags attached to each switch, so that onToggle can tell which of the three
     * preferences to write.
     */
    enum Identifier {
        AFTER_PRACTICE,
        AFTER_LOCKSCREEN,
        AFTER_APP_TRIGGER,
    }
}

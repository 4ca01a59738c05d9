/*
 * Shows switches that enable or disable tap-to-speech separately for practice, the loading screen
 * and the lock screen, each stored through TapToSpeechPreference by PuzzleMode. onCreate binds the
 * three switches, registering each with its own PuzzleMode as the identifier, then calls updateUi.
 * updateUi hides switches whose add-on is absent and copies the stored enabled state into each
 * switch. Toggling a switch calls onToggle, which casts the identifier back to PuzzleMode and
 * enables or disables that mode. The identifier chosen at registration therefore decides which
 * mode each switch controls.
 */
package co.syvizo.m.addons.impl.review.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.tts.TapToSpeechPreference;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.ToggleItemView;

public class TapToSpeechConfigActivity extends UybAppCompatActivity implements ToggleItemView.Callback {

    /**
     * Class logger; each visibility and check decision in updateUi and each change in onToggle is
     * logged through it.
     */
    private static final LLog LOG = LLogImpl.getLogger(TapToSpeechConfigActivity.class, true);

    private ToggleItemView practice;
    private ToggleItemView loadingScreen;
    private ToggleItemView lockscreen;

    public TapToSpeechConfigActivity() {
        super(TapToSpeechConfigActivity.class.getSimpleName(), ActivityIdentifier.TapToSpeech);
    }

    public static void start(Context context) {
        Intent start = new Intent(context, TapToSpeechConfigActivity.class);
        context.startActivity(start);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_speech_config);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_tap_to_speech_config_actionBar, R.string.tap_to_speech_actionBar);

        lockscreen = ViewGetterUtils.findView(this, R.id.activity_tap_to_speech_config_lockscreenToggle, ToggleItemView.class);
        // The PuzzleMode given here is the exact value onToggle later receives, so it must match
        // the mode named by the switch title.
        lockscreen.setOnStateChangedCallback(this, PuzzleMode.LOCK_SCREEN);
        lockscreen.setTitleTextResId(R.string.activity_tap_to_speech_config_lockscreenToggleTitle);

        // The practice switch has no add-on check in updateUi, so it is always visible.
        practice = ViewGetterUtils.findView(this, R.id.activity_tap_to_speech_config_practiceToggle, ToggleItemView.class);
        practice.setOnStateChangedCallback(this, PuzzleMode.PRACTICE);
        practice.setTitleTextResId(R.string.activity_tap_to_speech_config_practiceToggleTitle);

        loadingScreen = ViewGetterUtils.findView(this, R.id.activity_tap_to_speech_config_loadingscreenToggle, ToggleItemView.class);
        loadingScreen.setOnStateChangedCallback(this, PuzzleMode.LOADING_SCREEN);
        loadingScreen.setTitleTextResId(R.string.activity_tap_to_speech_config_loadingscreenToggleTitle);

        // This must run after all three fields are assigned, since updateUi dereferences each of
        // them.
        updateUi();
    }

    private void updateUi() {
        // The loading switch is shown only when LOAD is installed, and the lock switch only when
        // LOCK is. A hidden switch keeps the callback it was given in onCreate.
        if (AddOnIdentifier.LOAD.isInstalled()) {
            LOG.v("AddOnIdentifier.LOAD.isInstalled() -- showing loadingScreen");
            loadingScreen.setVisibility(View.VISIBLE);
        } else {
            LOG.d("AddOnIdentifier.LOAD.isInstalled() == false -- hiding loadingScreen");
            loadingScreen.setVisibility(View.GONE);
        }

        if (AddOnIdentifier.LOCK.isInstalled()) {
            LOG.v("AddOnIdentifier.LOCK.isInstalled() -- showing lockscreen");
            lockscreen.setVisibility(View.VISIBLE);
        } else {
            LOG.d("AddOnIdentifier.LOCK.isInstalled() == false -- hiding lockscreen");
            lockscreen.setVisibility(View.GONE);
        }

        // Check states are copied for all three modes regardless of visibility, so a hidden switch
        // still mirrors its stored value.
        if (TapToSpeechPreference.isEnabled(PuzzleMode.PRACTICE)) {
            LOG.i("practice.setChecked()");
            practice.setChecked();
        } else {
            LOG.i("practice.setUnchecked()");
            practice.setUnchecked();
        }

        if (TapToSpeechPreference.isEnabled(PuzzleMode.LOADING_SCREEN)) {
            LOG.i("loadingScreen.setChecked()");
            loadingScreen.setChecked();
        } else {
            LOG.i("loadingScreen.setUnchecked()");
            loadingScreen.setUnchecked();
        }

        if (TapToSpeechPreference.isEnabled(PuzzleMode.LOCK_SCREEN)) {
            LOG.i("lockscreen.setChecked()");
            lockscreen.setChecked();
        } else {
            LOG.i("lockscreen.setUnchecked()");
            lockscreen.setUnchecked();
        }

    }


    @Override
    public void onToggle(boolean isChecked, Enum toggleIdentifier) {
        // The cast relies on every switch in onCreate registering a PuzzleMode. For example, the
        // lock switch delivers LOCK_SCREEN, so checking it calls enable(LOCK_SCREEN) and
        // unchecking it calls disable(LOCK_SCREEN).
        PuzzleMode puzzleMode = (PuzzleMode) toggleIdentifier;

        if (isChecked) {
            LOG.i("TapToSpeechPreference.enable( " + puzzleMode + " )");
            TapToSpeechPreference.enable(puzzleMode);
        } else {
            LOG.i("TapToSpeechPreference.disable( " + puzzleMode + " )");
            TapToSpeechPreference.disable(puzzleMode);
        }
    }
}

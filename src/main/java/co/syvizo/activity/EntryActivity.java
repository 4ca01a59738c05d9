package co.syvizo.activity;

import android.app.Activity;
import android.content.Intent;

import co.syvizo.appentry.EntryState;
import co.syvizo.appentry.OnBoardingState;
import co.syvizo.controller.AbstractController;
import co.syvizo.util.LauncherStateUtility;

/**
 * Delegates routing to its current EntryState, which starts as onboarding. Routing runs on every
 * resume.
 */
public class EntryActivity extends Activity {

    private EntryState state = new OnBoardingState(this);

    @Override
    protected void onResume() {
        super.onResume();
        switchToNextActivity();
    }

    /**
     * switch to the next activity, as decided by the current entry state
     */
    public void switchToNextActivity() {
        state.switchToActivity();
    }

    /**
     * A state may replace itself here, and the next resume uses the new state.
     */
    public void setState(EntryState state) {
        this.state = state;
    }

    /**
     * Check if the setup activity could be shown.
     * <p/>
     *
     * @return true, if the setup activity could be shown.
     */
    private boolean shouldSwitchToSetup() {
        // Setup is due only when the app should be the launcher and neither the default launcher
        // nor the home button is set.
        AbstractController controller = new AbstractController(this);

        return LauncherStateUtility.uybShouldBeLauncher()
                && !controller.isMyLauncherDefault()
                && !controller.isHomeButtonSet();
    }

    private void switchToSetup() {
        Intent myIntent = new Intent(EntryActivity.this, SetupHomeScreenActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        finish();
    }
}

/*
 * Makes testing a switchable feature that, when enabled, redirects the boarding switch so the app
 * starts at the test entry activity. The boarding switch must be attached before initialization.
 * enableDevSwitch(Context) runs doInit at once, while the no-argument form only sets the flag.
 */
package co.syvizo.a.dev.switches;

import android.content.Context;

import co.syvizo.a.dev.DevSwitchExecutableBase;
import co.syvizo.a.dev.DevSwitchSimple;
import co.syvizo.a.dev.behavior.activity.CustomStartActivity;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.test.activities.T1000_TestEntryActivity;

public class DevSwitchTests extends DevSwitchExecutableBase implements DevSwitchSimple {
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchTests.class);

    private boolean isEnabled = false;
    private DevSwitchBoarding boardingSwitch;

    public DevSwitchTests() {
        super("Testing", "Used to encapsulate testing logic", false);
    }

    public DevSwitchTests enableDevSwitch() {
        this.isEnabled = true;
        return this;
    }

    /**
     * Runs doInit straight away, so attach must already have been called, or only an error is
     * logged.
     */
    public DevSwitchTests enableDevSwitch(Context context) {
        this.isEnabled = true;
        doInit(context);
        return this;
    }

    public DevSwitchTests attach(DevSwitchBoarding boarding) {
        this.boardingSwitch = boarding;
        return this;
    }

    @Override
    protected void doInit(Context context) {
        if (isEnabled) {
            // A missing boarding switch is logged rather than thrown, so init returns with the
            // start behaviour unchanged.
            if (boardingSwitch == null) {
                LOG.e("this.boardingSwitch can not be NULL on init if enabled");
            } else {
                // Clearing first removes any earlier start behaviour before the custom start into
                // T1000_TestEntryActivity is set.
                boardingSwitch.clearStartBehaviour();
                boardingSwitch.set(CustomStartActivity.create(context).addSpecificIntent(T1000_TestEntryActivity.class));
            }
        }
    }

    @Override
    public void disableFeature() {
        // Only resets the flag; a start behaviour that doInit already set on the boarding switch
        // stays in place.
        this.isEnabled = false;
    }

    @Override
    public boolean isFeatureEnabled() {
        return isEnabled;
    }
}

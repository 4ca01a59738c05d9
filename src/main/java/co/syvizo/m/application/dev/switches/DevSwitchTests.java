/*
 * Holds an on/off flag that, when set, makes doInit replace the start behaviour of an attached
 * DevSwitchCustomStart so that it opens AppTestNavigationActivity. attach must be called before an
 * enabled doInit runs, otherwise only an error is logged and nothing is configured.
 * enableDevSwitch(Context) sets the flag and runs doInit at once, while enableDevSwitch() only
 * sets it.
 */
package co.syvizo.m.application.dev.switches;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchSimple;
import co.syvizo.m.application.dev.behavior.activity.CustomStartActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.test.activities.AppTestNavigationActivity;

public class DevSwitchTests extends DevSwitchExecutableBase implements DevSwitchSimple {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchTests.class, false);

    /**
     * Starts false, so without an enable call doInit does nothing.
     */
    private boolean isEnabled = false;
    private DevSwitchCustomStart boardingSwitch;

    public DevSwitchTests() {
        super("Testing",
                "Used to encapsulate testing logic",
                false);
    }

    public DevSwitchTests attach(DevSwitchCustomStart dssw) {
        this.boardingSwitch = dssw;
        return this;
    }

    @Override
    public void disableFeature() {
        // Only clears the flag; a start behaviour already set on boardingSwitch stays in place.
        isEnabled = false;
    }

    @Override
    protected void doInit(Context context) {

        if (isEnabled) {
            if (null == boardingSwitch) {
                LOG.e("this.boardingSwitch can not be NULL on init if enabled");
            } else {
                // The old behaviour is cleared before the new one, built from the context, is set.
                boardingSwitch.clearStartBehaviour();
                boardingSwitch.set(CustomStartActivity.create(context).addSpecificIntent(AppTestNavigationActivity.class));
            }
        }


    }

    public DevSwitchTests enableDevSwitch() {
        this.isEnabled = true;
        return this;
    }

    public DevSwitchTests enableDevSwitch(Context context) {
        this.isEnabled = true;
        doInit(context);
        return this;
    }

    @Override
    public boolean isFeatureEnabled() {
        return this.isEnabled;
    }
}

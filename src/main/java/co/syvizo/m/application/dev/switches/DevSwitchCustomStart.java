/*
 * Provides the developer switch that holds the custom start behaviour for app launch. The
 * behaviour starts empty and is replaced through set. DevSwitchItemEdit uses set, and the feature
 * counts as enabled only while the held behaviour has entries. Startup code asks it for a
 * device-specific start Intent.
 */
package co.syvizo.m.application.dev.switches;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchExecuteable;
import co.syvizo.m.application.dev.DevSwitchSimple;
import co.syvizo.m.application.dev.behavior.activity.CustomStartActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DevSwitchCustomStart extends DevSwitchExecutableBase implements DevSwitchSimple {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchCustomStart.class, false);

    private CustomStartActivity customStartActivity = CustomStartActivity.empty();

    public DevSwitchCustomStart() {
        super("A) OnBoarding", "Configures old and new boarding (Bubbles)", false);
    }

    /**
     * The produced executable only logs a developer warning when run and changes no state.
     */
    public static DevSwitchExecuteable createActivateAllRunnable() {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                LOG.warn_develop("Can't enable all LoadingScreenApps without context! Disabled.");
            }
        }, "Activate all LoadingScreen elements");
    }

    public void clearStartBehaviour() {
        customStartActivity.clear();
    }

    @Override
    public void disableFeature() {
        // Only logs an error. The held start behaviour is left unchanged.
        LOG.e("disableFeature will NOT work anymore, to messy code");
    }

    @Override
    protected void doInit(Context context) {
        add(createActivateAllRunnable());
    }

    public boolean hasCustomStartBehavior(Context context) {
        return customStartActivity.hasCustomStartBehavior(context);
    }

    @Override
    public boolean isFeatureEnabled() {
        // Enabled state comes from the held behaviour's entries, not from any flag on this switch.
        if (customStartActivity.hasAnyEntries()) {
            LOG.warn_develop("isFeatureEnabled() == true | customStartActivity.hasAnyEntries() == true");
            return true;
        } // else ... false

        return false;
    }

    /**
     * Replaces the held behaviour outright, so entries of the previous one no longer count for
     * isFeatureEnabled or tryGetStartupIntent.
     */
    public void set(CustomStartActivity customStartActivity) {
        this.customStartActivity = customStartActivity;
    }

    public Intent tryGetStartupIntent(Context context) {
        return customStartActivity.tryGetDeviceSpecificIntent(context);
    }
}

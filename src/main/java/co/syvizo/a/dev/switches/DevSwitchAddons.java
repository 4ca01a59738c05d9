/*
 * Tracks which AddOns are turned off, using a set of identifiers that starts empty. Every AddOn
 * counts as enabled until disable is called for its identifier, and no method removes it again.
 * The switch also declares an enum of sample activity class names, and its loading-screen query
 * returns a constant.
 */
package co.syvizo.a.dev.switches;

import co.syvizo.m.application.dev.DevSwitchBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.data.AddOnIdentifier;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Here you can adjust the AddOn feature.
 */
public class DevSwitchAddons extends DevSwitchBase
{
    private static final LLog LOG = LLogImpl.getLogger(DevSwitchAddons.class);

    /**
     * This field holds opt-outs, not opt-ins, so an identifier absent from it is enabled.
     */
    private final HashSet<AddOnIdentifier> disabledAddOns = new HashSet<AddOnIdentifier>();
    private final ArrayList<LoadingScreenSampleApps> sampleApps = new ArrayList<LoadingScreenSampleApps>();

    public DevSwitchAddons()
    {
        super("AddOns", "Configure or adjust AddOn features", false);
    }

    /**
     * The result is the negation of set membership. For example, a fresh instance returns true for
     * any identifier, and it returns false once disable has been called for that identifier.
     */
    public boolean isEnabled(AddOnIdentifier addOnIdentifier)
    {
        boolean b = disabledAddOns.contains(addOnIdentifier);

        return !b;
    }

    public enum LoadingScreenSampleApps
    {
        /**
         * Each constant carries a fully qualified activity class name in className.
         */
        Facebook("com.facebook.katana.LoginActivity"),
        Clock("com.android.deskclock.DeskClock"),
        Calculator("com.android.calculator2.Calculator");

        public final String className;

        LoadingScreenSampleApps(String className)
        {
            this.className = className;
        }
    }

    /**
     * This always returns true, whatever the switch state.
     */
    public boolean isLoadingScreenServiceActive()
    {
        return true;
    }

    /**
     * Adding the same identifier twice has no further effect, because a HashSet keeps one entry.
     */
    public void disable(AddOnIdentifier addOnIdentifier)
    {
        disabledAddOns.add(addOnIdentifier);
    }
}

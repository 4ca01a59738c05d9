/*
 * Holds the shared switch instances and a set of switches to check before release.
 * checkReleaseSafeguard reports each active switch in that set through ExceptionHandler, as a
 * DevSwitchException carrying the switch's label. It does not throw.
 */
package co.syvizo.modules.ccc.dev;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.dev.DevSwitchException;

import java.util.HashSet;

public class DevSwitchFactory
{
    public static final DevSwitch ALWAYS_SHOW_ADS = new DevSwitchSimple("Show_Ads", "Advertisement is shown to all users, no matter if premium or not");
    public static final DevSwitch HIDE_LOCKSCREEN_ADS = new DevSwitchSimple("Hide_LS_Ads", "Do not show any ads on the lockscreen. Overwrites Show_Ads");
    public static final DevSwitchAdSelect AD_SELECT = new DevSwitchAdSelect("Ad_Select", "Configures which app providers to show");

    public static final DevSwitchBilling DEV_SWITCH_BILLING = new DevSwitchBilling("Billing_Settings", "Allows to overwrite purchase related behaviour");
    public static final DevSwitchExperiments DEV_SWITCH_EXPERIMENTS = new DevSwitchExperiments("Experiments", "Allows setting special conditions for experiments");
    public static final DevSwitchDbMonitor DEV_SWITCH_DB_MONITOR = new DevSwitchDbMonitor("DbMonitor", "Enables monitoring of long running queries");

    /**
     * Declared before the static block, so the set exists when the block fills it. Declared after
     * the switches, so none of the entries added is null.
     */
    public static final HashSet<DevSwitch> ALL = new HashSet<DevSwitch>();

    static
    {
        ALL.add(ALWAYS_SHOW_ADS);
        ALL.add(HIDE_LOCKSCREEN_ADS);
        ALL.add(AD_SELECT);
        ALL.add(DEV_SWITCH_BILLING);
        // DEV_SWITCH_DB_MONITOR is not added, so checkReleaseSafeguard does not look at it.
        ALL.add(DEV_SWITCH_EXPERIMENTS);
    }

    public static void checkReleaseSafeguard()
    {
        for (DevSwitch devSwitch : ALL)
        {
            if (devSwitch.isActive())
            {
                ExceptionHandler.logAndSendException(new DevSwitchException(devSwitch));
            }
        }
    }
}

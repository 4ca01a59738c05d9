/*
 * Holds a one-way flag for forcing statistics: it starts false, forceStatistics sets it to true,
 * and nothing in the class clears it.
 */
package co.syvizo.a.dev.switches;

import co.syvizo.m.application.dev.DevSwitchBase;

public class DevSwitchSuccess extends DevSwitchBase {

    private boolean forceStatistics = false;

    public DevSwitchSuccess() {
        super("Success", "Statistics", false);
    }

    public boolean isForceStatistics() {
        return forceStatistics;
    }

    public void forceStatistics() {
        this.forceStatistics = true;
    }
}

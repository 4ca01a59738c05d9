/*
 * Kinds of user interaction with an add-on, each mapped to the fixed integer that getValue reports
 * through the analytics interface.
 */
package co.syvizo.modules.addons.data;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum AddOnInteraction implements IAnalyticsEnumToInt {

    Installed(1),
    Seen(2),
    Uninstalled(3)

    ;

    private final int value;

    AddOnInteraction(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}

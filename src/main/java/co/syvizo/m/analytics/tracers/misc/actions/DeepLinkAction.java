/*
 * Gives each deep-link action a fixed integer ID through getEnumId. The only action,
 * OPEN_PACK_DETAILS, has the ID 1.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;

public enum DeepLinkAction implements IntEnum {

    OPEN_PACK_DETAILS(1);

    private final int intValue;
    DeepLinkAction(int intVal) {
        this.intValue = intVal;
    }

    @Override
    public int getEnumId() {
        return intValue;
    }
}

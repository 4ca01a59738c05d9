/*
 * Kinds of recorded add-on interaction; each id becomes a property suffix, so Seen gives
 * "interaction_2".
 */
package co.syvizo.m.addons.data;

import co.syvizo.m.application.buckets.IntEnum;

public enum AddOnInteraction implements IntEnum {

    Installed(1),
    Seen(2),
    Uninstalled(3);

    private final int value;

    AddOnInteraction(int value) {
        this.value = value;
    }

    @Override
    public int getEnumId() {
        return value;
    }
}

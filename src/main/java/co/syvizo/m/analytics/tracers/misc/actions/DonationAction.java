/*
 * Int-coded donation actions with ids 0 and 10. Its fromInt differs from most of the sibling
 * lookups: an id it does not know falls back to NOT_SET instead of null.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum DonationAction implements IntEnum {

    NOT_SET(0),

    BUTTON_PRESSED(10),
    ;


    private final int intValue;
    DonationAction(int i) {
        this.intValue = i;
    }

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarAction.class);

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static DonationAction fromInt(int i) {
        // The lookup scans both constants and returns the first whose id equals i.
        for(DonationAction enumValue : DonationAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // Unknown ids, say 5, are logged and return NOT_SET, so callers never get null but cannot
        // tell an unknown id from 0.
        LOG.e("Unmapped index: " + i);
        return NOT_SET;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}

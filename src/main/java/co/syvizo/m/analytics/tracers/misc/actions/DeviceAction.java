/*
 * Int-coded device actions: NOT_SET is 0, the real properties run from 10 to 22, and DEBUG sits
 * apart at 99. getEnumId encodes a constant, and fromInt decodes an id by scanning values(). Ids 1
 * to 9 and 23 to 98 have no constant.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
* Statistics from Device
*/
public enum DeviceAction implements IntEnum {

    NOT_SET(0),

    OLD_WAS_NULL(10),

    OPERATOR(11),

    BOARD(12),

    BRAND(13),

    DEVICE(14),

    DISPLAY(15),

    LOCALE(16),

    MODEL(17),

    ANDROID_ID(18),

    GCM(19),

    SCREEN_SIZE(20),

    ANON_ID(21),

    KEYBOARD_LANGUAGE(22),

    DEBUG(99),
    ;


    private int intValue;
    DeviceAction(int i) {
        this.intValue = i;
    }

    private static final LLog LOG = LLogImpl.getLogger(DeviceAction.class, true);

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static DeviceAction fromInt(int i) {
        // A search costs at most 16 comparisons, one per constant, and stops at the first equal
        // id.
        for(DeviceAction enumValue : DeviceAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // Unmatched ids, for example 5, are logged and turned into null rather than NOT_SET.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}

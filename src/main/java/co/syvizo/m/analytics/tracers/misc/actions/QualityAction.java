/*
 * Int-coded quality actions with ids 0, 1 and 12, plus three String prefix constants. getEnumId
 * and fromInt handle only the int ids, and the strings play no part in that mapping.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum QualityAction implements IntEnum {

    NOT_SET(0),

    DUMMY_FOR_TEST(1),

    ANDROID_ID(12)
    ;


    private static final LLog LOG = LLogImpl.getLogger(QualityAction.class);
    private final int intValue;
    /**
     * This single-line constructor stores the id that getEnumId later returns and that fromInt
     * compares against.
     */
    QualityAction(int i) { this.intValue = i; }

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static QualityAction fromInt(int i) {
        for(QualityAction enumValue : QualityAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // Any id other than 0, 1 or 12 is logged and returns null.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

    /**
     * These are plain static String constants and not enum members, so values() and fromInt never
     * see them.
     */
    public static final String VERSION         = "V_";
    public static final String TO_VERSION      = "To_";
    public static final String FROM_VERSION    = "From_";
}

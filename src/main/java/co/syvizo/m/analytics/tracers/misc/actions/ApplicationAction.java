/*
 * Int-coded application actions with contiguous ids 0 to 11, so each constant's id happens to
 * equal its ordinal. getEnumId encodes a constant, and fromInt decodes an id by scanning values().
 * Inserting a constant in the middle would break that ordinal match, but not the lookup, which
 * compares ids only.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Statistics from Application
 */
public enum ApplicationAction implements IntEnum {

    NOT_SET(0),

    INSTALL(1),

    UPDATE(2),

    UNEXPECTED_BEHAVIOR(3),

    SYNC(4),

    MEM(5),

    MEM_OLD(6),

    TRACE(7),

    BEHAVIOUR(8),

    GCM_REGISTER(9),

    BUCKET(10),

    ILLEGAL_UTM(11)
    ;


    private final int intValue;
    ApplicationAction(int i) {
        this.intValue = i;
    }

    /**
     * LOG is static, so it is set only after every constant has been built; constructors must not
     * touch it, and Java rejects such access at compile time.
     */
    private static final LLog LOG = LLogImpl.getLogger(ApplicationAction.class, true);

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static ApplicationAction fromInt(int i) {
        for(ApplicationAction enumValue : ApplicationAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // For example, fromInt(12) matches nothing, logs the value and returns null.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}

/*
 * Int-coded pack actions with sparse ids (0, 9, 10, 31, 32, 40, 100). getEnumId encodes a
 * constant, and fromInt decodes an id by scanning values(), returning null for ids that have no
 * constant.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Statistics from GetPacks
 */
public enum GetPacksAction implements IntEnum {

    NOT_SET(0),

    PACK_DOWNLOAD_CLICK(9),


    PACK_DOWNLOAD_NOTIFY(10),


    PACK_SHARING(31),

    PACK_INSTALL(32),

    CONTENT_PROBLEM(40),

    ERROR(100),
    ;


    /**
     * The static logger is declared ahead of the instance field. Its order relative to intValue
     * has no effect, since the two are initialised at different times.
     */
    private static final LLog LOG = LLogImpl.getLogger(GetPacksAction.class);
    private final int intValue;
    GetPacksAction(int i) {
        this.intValue = i;
    }

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static GetPacksAction fromInt(int i) {
        for(GetPacksAction enumValue : GetPacksAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // For example, fromInt(33) falls between PACK_INSTALL and CONTENT_PROBLEM, so it is logged
        // and yields null.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}

/*
 * Int-coded account actions: each constant stores a fixed id that getEnumId returns, and fromInt
 * turns a stored id back into its constant. Ids need not be contiguous, as 0, 45 and 60 show, so
 * the id is not the ordinal.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Statistics from Accounts
 */
public enum AccountsAction implements IntEnum {

    NOT_SET(0),

    SYNC_CLICK(45),

    REST_CLIENT_KEY(60);

    private final int intValue;
    AccountsAction(int i) {
        this.intValue = i;
    }

    private static final LLog LOG = LLogImpl.getLogger(AccountsAction.class, true);

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static AccountsAction fromInt(int i) {
        // values() hands back a new array on each call, and the first constant whose id equals i
        // is returned.
        for(AccountsAction enumValue : AccountsAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // An id with no constant is logged and gives null, so callers must null-check; 0 decodes
        // to NOT_SET, not null.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}

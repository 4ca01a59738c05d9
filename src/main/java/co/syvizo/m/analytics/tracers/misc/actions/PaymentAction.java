/*
 * Int-coded payment actions with ids 0, 5, 10 and 20. getEnumId encodes a constant, and fromInt
 * decodes an id by searching values(), so a payment event can be stored as an int and read back.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum PaymentAction implements IntEnum {
    NOT_SET(0),
    BUY_SEEN(5),
    BUY_CLICK(10),
    BUY_GOOGLE_FEEDBACK(20)
    ;


    private static final LLog LOG = LLogImpl.getLogger(PaymentAction.class, true);


    private final int intValue;
    PaymentAction(int i) {
        this.intValue = i;
    }

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static PaymentAction fromInt(int i) {
        // At most four comparisons are made, and the first constant whose id matches is returned.
        for(PaymentAction enumValue : PaymentAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // Ids that are not among 0, 5, 10 or 20 are logged and give null, so callers must check
        // before using the result.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }
}

/*
 * Int-coded quiz actions with ids 0 and 5. Its fromInt returns NOT_SET for unknown ids rather than
 * null, so callers never need a null check.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum QuizAction implements IntEnum {

    NOT_SET(0),

    SHARE(5)
    ;


    private static final LLog LOG = LLogImpl.getLogger(QuizAction.class);
    private final int intValue;


    QuizAction(int i) {
        this.intValue = i;
    }


    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static QuizAction fromInt(int i) {
        // The lookup compares each constant's stored id with i and returns the first match.
        for(QuizAction enumValue : QuizAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // For example, fromInt(3) is logged and then answered with NOT_SET, which makes it look
        // the same as a real 0.
        LOG.e("Unmapped index: " + i);
        return NOT_SET;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}

/*
 * Int-coded onboarding actions for analytics, with gaps in the ids: 4 is skipped, then the values
 * jump to 20 and 30. getEnumId gives a constant's id, and fromInt maps an id back by a linear
 * search over values().
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum BoardingAction implements IntEnum {

    NOT_SET(0),

    ADD_ON_INSTALL(1),
    ADD_ON_UNINSTALL(2),

    DECIDE(3),

    REMIND_LS(5),

    QUIT_DIALOG(6),

    STEP_TRACK(7),

    STEP_WEIRD(8),

    LANG_GUESS(9),

    LANG_FALLBACK(10),

    PARENTS_MAIL_CHANGE(20),

    BUBBLES_REGISTER(30)
    ;

    private final int intValue;
    BoardingAction(int i) {
        this.intValue = i;
    }

    private static final LLog LOG = LLogImpl.getLogger(BoardingAction.class, true);

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static BoardingAction fromInt(int i) {
        // The loop compares stored ids, not ordinals. REMIND_LS is the fifth constant but has id
        // 5, while ordinal 4 belongs to it.
        for(BoardingAction enumValue : BoardingAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // Ids in the gaps, such as 4 or 15, end here: they are logged and null is returned.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}

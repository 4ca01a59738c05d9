/*
 * Int-coded review-screen actions with ids 0 to 6, together with a priority rule for deciding
 * which action to keep when several happen in a row. fromInt decodes a stored id.
 * adjustPriorityForNewAction, called on the current action with a newer one, returns the action to
 * keep. SPEAKER_CLICKED is never replaced, TIMED_OUT is always replaced, and every other value
 * stays as it is.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum ReviewScreenAction implements IntEnum {

    /**
     * Default
     */
    NOT_SET(0),

    CONTINUE_CLICKED(1),
    PAUSE_CLICKED(2),
    INNER_CLICKED(3),
    OUTER_CLICKED(4),
    TIMED_OUT(5),

    /**
     * Highest priority!
     */
    SPEAKER_CLICKED(6)
    ;


    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenAction.class);

    private int value;
    ReviewScreenAction(int value) {
        this.value = value;
    }


    /**
     * This scans values() for the first constant whose id equals i. Only here is the log message
     * worded differently from the sibling enums.
     */
    public static ReviewScreenAction fromInt(int i) {
        for(ReviewScreenAction action: ReviewScreenAction.values()) {
            if(action.getEnumId() == i) {
                return action;
            }
        }

        // An unmatched id, such as 7, is logged and null is returned.
        LOG.e("No identifier for " + i + " found!");
        return null;
    }


    /**
     * Helper for adjustPriorityForNewAction: only a TIMED_OUT current action gives way to
     * newAction, and newAction is returned even if it is null.
     */
    private ReviewScreenAction shouldUpdateAction(ReviewScreenAction newAction) {
        if (this == TIMED_OUT) return newAction;
        else                   return this;
    }

    /**
     * Traced cases: TIMED_OUT with PAUSE_CLICKED gives PAUSE_CLICKED, PAUSE_CLICKED with
     * SPEAKER_CLICKED gives PAUSE_CLICKED, and SPEAKER_CLICKED with anything gives
     * SPEAKER_CLICKED. NOT_SET also stays NOT_SET, so the result can only change when the current
     * action is TIMED_OUT.
     */
    public ReviewScreenAction adjustPriorityForNewAction(ReviewScreenAction newAction) {
        if (this == SPEAKER_CLICKED) return SPEAKER_CLICKED;
        else                         return shouldUpdateAction(newAction);
    }


    @Override
    public int getEnumId() {
        return value;
    }

}

/*
 * Defines study-mode action codes that each carry a fixed integer id through IntEnum, and fromInt
 * maps an id back to its constant. Two plain nested enums name the side an item was swiped to and
 * the button that was pressed. The swipe side comes from ItemTouchHelper direction flags.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import android.support.v7.widget.helper.ItemTouchHelper;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum StudyModeAction implements IntEnum {

    NOT_SET(0),
    BUTTON_PRESSED (1),
    ITEM_REMOVED(2),
    ITEM_PRESSED(3);

    private static final LLog LOG = LLogImpl.getLogger(StudyModeAction.class, true);

    private int value;

    StudyModeAction(int value) {
        this.value = value;
    }

    public static StudyModeAction fromInt(int int_id) {

        // Scans every constant in turn. An id with no match, such as 7, is logged as an error and
        // returns null, so callers must check the result.
        for (StudyModeAction actualValue : StudyModeAction.values()) {

            if (actualValue.getEnumId() == int_id) {
                return actualValue;
            }
        }

        LOG.e("No identifier for " + int_id + " found!");
        return null;
    }

    @Override
    public int getEnumId() {
        return value;
    }

    /**
     * The side a study item was swiped to.
     */
    public enum ItemSolveSide {
        Left,
        Right,
        Unkown;

        /**
         * LEFT maps to Left and RIGHT maps to Right. Any other value, including combined flags
         * such as LEFT | RIGHT, yields Unkown.
         */
        public static ItemSolveSide byTouchHelperDirection(int direction) {
            switch (direction) {
                case ItemTouchHelper.LEFT:
                    return Left;
                case ItemTouchHelper.RIGHT:
                    return Right;
                default:
                    return Unkown;
            }
        }
    }

    public enum ButtonType {
        ToggleCovers,
        FlipCovers,
        ShuffleList,
        ResetList,
        Instructions
    }
}

/*
 * Enumerates cram mode actions with fixed integer ids 0 to 3 for IntEnum, plus nested enums naming
 * the list buttons and the two item solve sides.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsAction;

public enum CramModeAction implements IntEnum {
    NOT_SET(0),
    BUTTON_PRESSED(1),
    ITEM_REMOVED(2),
    ITEM_PRESSED(3);

    private static final LLog LOG = LLogImpl.getLogger(TtsAction.class);

    @Override
    public int getEnumId() {
        return value;
    }

    private int value;

    CramModeAction(int id) {
        this.value = id;
    }

    /**
     * Linear search over values(); an unknown id such as 7 is logged as an error and yields null,
     * so callers must check for null.
     */
    public static CramModeAction fromInt(int actionEnumId) {
        for (CramModeAction action : CramModeAction.values()) {
            if (action.getEnumId() == actionEnumId) {
                return action;
            }
        }
        LOG.e("No identifier for " + actionEnumId + " found!");
        return null;
    }

    public static enum ButtonType {
        OpenAllCovers,
        CloseAllCovers,
        FlipCovers,
        ShuffleList,
        ResetList
    }

    public static enum ItemSolveSide {
        Left,
        Right;
    }
}

/*
 * Maps text-to-speech tracking actions to the codes 0 through 3 and back, and nests Location, an
 * enum without codes holding WordList and ReviewScreen.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;

public enum TtsAction implements IAnalyticsEnumToInt {

    NOT_SET(0),
    VolumeInvalid(1),
    AutoTtsSpeech(2),
    TtsButtonPressed(3),
    ;

    private static final LLog LOG = LLogImpl.getLogger(TtsAction.class);

    private int value;

    private TtsAction(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }



    public enum Location {
        WordList,
        ReviewScreen
    }


    /**
     * Scans all constants; fromInt(2) returns AutoTtsSpeech, while fromInt(4) logs that no
     * identifier was found and returns null.
     */
    public static TtsAction fromInt(int actionEnumId) {
        for (TtsAction action : TtsAction.values()) {
            if (action.getValue() == actionEnumId) {
                return action;
            }
        }

        LOG.e("No identifier for " + actionEnumId + " found!");
        return null;
    }
}

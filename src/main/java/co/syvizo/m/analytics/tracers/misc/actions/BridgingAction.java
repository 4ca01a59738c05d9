/*
 * Int-coded bridging actions whose ids run from 0 to 5. Unlike the sibling enums that have
 * fromInt, it declares no reverse lookup and no logger, so getEnumId is its only int mapping.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.analytics.tracers.misc.AbstractMapBase;
import co.syvizo.m.application.buckets.IntEnum;

/**
 * Statistics from Bridging
 */
public enum BridgingAction implements IntEnum {

    /**
     * NOT_SET takes its id from the shared AbstractMapBase.NOT_SET_ENUM sentinel, currently 0,
     * rather than a literal.
     */
    NOT_SET(AbstractMapBase.NOT_SET_ENUM),

    /**
     * Bubble was shown
     */
    IS_SHOWN(1),


    /**
     * User opened Bridge
     */
    USER_TRIGGERED(2),

    /**
     * PackRecsUpdate triggered Bridge
     */
    PACK_REC_UPDATE_TRIGGERED(3),

    NO_CONTENT_LOCKSCREEN(4),

    REJECT(5)
    ;


    private final int intValue;
    BridgingAction(int i) {
        this.intValue = i;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}

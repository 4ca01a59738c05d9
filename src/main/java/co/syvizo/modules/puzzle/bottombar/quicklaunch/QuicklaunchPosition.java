/*
 * Screen slots for quicklaunch entries, each mapped to and from an integer identifier. UNKNOWN,
 * with -1, stands for no real slot.
 */
package co.syvizo.modules.puzzle.bottombar.quicklaunch;

import co.syvizo.modules.log.LLog;

/**
 * The enum of the position of an Quicklaunch, each with a numeric identifier.
 */
public enum QuicklaunchPosition {

    UNKNOWN(-1),
    LEFT_CENTER(1),
    RIGHT_CENTER(2);

    private static final LLog LOG = LLog.getLogger(QuicklaunchPosition.class);

    private int identifier;

    private QuicklaunchPosition(int identifier) {
        this.identifier = identifier;
    }

    public int getIdentifier() {
        return identifier;
    }

    /**
     * Linear scan over the constants. An identifier that matches none of them, such as 0, is
     * logged and mapped to UNKNOWN, so this never returns null.
     */
    public static QuicklaunchPosition getByIdentifier(int identifier) {
        for (QuicklaunchPosition quicklaunchPosition : QuicklaunchPosition.values()) {
            if(identifier == quicklaunchPosition.identifier) {
                return quicklaunchPosition;
            }
        }

        LOG.e("Unknown position for identifier: " + identifier);
        return QuicklaunchPosition.UNKNOWN;
    }

}

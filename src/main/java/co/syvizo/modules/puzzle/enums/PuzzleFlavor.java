/*
 * Puzzle flavors, each bound to an integer key that fromInt maps back to its constant.
 */
package co.syvizo.modules.puzzle.enums;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public enum  PuzzleFlavor {

    NOT_SET(0),
    MATH(1),
    VOCAB(2);

    private static final LLog LOG = LLogImpl.getLogger(PuzzleFlavor.class);

    private final int key;

    PuzzleFlavor(int key) {
        this.key = key;
    }

    public static PuzzleFlavor fromInt(int key) {
        for (PuzzleFlavor flavor : PuzzleFlavor.values()) {
            if (flavor.key == key) {
                return flavor;
            }
        }

        // An unknown key is logged as an error and yields null rather than NOT_SET, so callers
        // must check the result.
        LOG.e("No flavor defined for: " + key);
        return null;
    }
}

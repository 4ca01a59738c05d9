/*
 * Enumerates the shortcuts shown in the bottom bar and maps each one to the
 * PUZZLE_INTERACTION_ITEM of the same name.
 */
package co.syvizo.m.bottombar.data;

import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

/**
 * A enum describing the shortcuts which are available in the bottom bar
 */
public enum BottomBarShortcut {

    SEMPER,
    SKIP,
    CAMERA;

    public static PUZZLE_INTERACTION_ITEM getFrom(BottomBarShortcut bottomBarShortcut) {
        switch (bottomBarShortcut) {
            case SEMPER:
                return PUZZLE_INTERACTION_ITEM.SEMPER;
            case SKIP:
                return PUZZLE_INTERACTION_ITEM.SKIP;
            case CAMERA:
                return PUZZLE_INTERACTION_ITEM.CAMERA;
        }

        // Reached only for a constant with no case above; the error is reported and NOT_SET is
        // returned so the caller keeps running. A null argument never gets here, because switching
        // on null throws NullPointerException.
        ExceptionHandler.logAndSendException(new IllegalArgumentException("Unknown BottomBarShortcut: " + bottomBarShortcut));
        return PUZZLE_INTERACTION_ITEM.NOT_SET;
    }

}

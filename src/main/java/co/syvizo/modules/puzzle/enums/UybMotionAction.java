/*
 * Reduces an Android MotionEvent action code to ActionDown for ACTION_DOWN and to Undefined for
 * any other value.
 */
package co.syvizo.modules.puzzle.enums;

import android.view.MotionEvent;

public enum  UybMotionAction {

    Undefined,
    ActionDown;

    public static UybMotionAction fromInt(int motionAction) {
        switch (motionAction) {
            case MotionEvent.ACTION_DOWN:
                return ActionDown;

            default:
                return Undefined;
        }
    }

}

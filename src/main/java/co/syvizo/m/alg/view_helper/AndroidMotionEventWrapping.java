/*
 * Maps a raw MotionEvent action int to this enum. Only ACTION_DOWN has its own value; any other
 * int, including ACTION_UP, becomes Undefined.
 */
package co.syvizo.m.alg.view_helper;

import android.view.MotionEvent;

/**
 * Wrapping for android.view.MotionEvent actions
 */
public enum AndroidMotionEventWrapping {

    Undefined,
    ActionDown;

    public static AndroidMotionEventWrapping fromInt(int value){
        switch (value) {
            case MotionEvent.ACTION_DOWN:
                return ActionDown;

             default:
                 return Undefined;
        }
    }
}

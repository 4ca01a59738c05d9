/*
 * Maps a raw motion action code onto a two-value enum.
 */
package co.syvizo.alg.view_helper;

/**
 * Short wrapper enum for {@link android.view.MotionEvent}.
 */
public enum AndroidMotionEventWrapping
{
    Undefined, ActionDown;

    public static AndroidMotionEventWrapping fromInt(int motionAction)
    {
        switch(motionAction)
        {
            // MotionEvent.ACTION_DOWN
            case 0:
                return ActionDown;

        }

        // Every code other than the down action falls through to Undefined.
        return Undefined;
    }
}

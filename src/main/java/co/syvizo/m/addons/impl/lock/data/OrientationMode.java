/*
 * Orientation choices, each with an integer id exposed through IntEnum and a string resource for
 * display. getOrientationMode turns an id back into its mode.
 */
package co.syvizo.m.addons.impl.lock.data;

import android.support.annotation.StringRes;

import co.syvizo.R;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum OrientationMode implements IntEnum
{
    AUTO    (1, R.string.orientation_auto),
    PORTRAIT(2, R.string.orientation_portrait),
    LANDSCAPE(3, R.string.orientation_landscape);

    /**
     * getOrientationMode matches on this value, so each constant needs a distinct one.
     */
    private final int mode;
    private final @StringRes int stringResId;

    OrientationMode(int mode, int stringResId)
    {
        this.mode = mode;
        this.stringResId = stringResId;
    }

    @Override
    public int getEnumId()
    {
        return this.mode;
    }

    /**
     * Scans every constant for a matching id. An unmatched id such as 4 is reported and AUTO is
     * returned instead, so callers never get null.
     */
    public static OrientationMode getOrientationMode(int mode)
    {
        for (OrientationMode skipEventMode : OrientationMode.values())
        {
            if (skipEventMode.mode == mode)
            {
                return skipEventMode;
            }
        }

        ExceptionHandler.logAndSendException(new IllegalArgumentException("No SkipEvent Mode with index " + mode));
        return AUTO;
    }

    public int getStringResId()
    {
        return stringResId;
    }
}

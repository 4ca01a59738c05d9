/*
 * Maps the two background choices to a fixed integer index and a string resource for their label,
 * so getBy can turn an index back into an option.
 */
package co.syvizo.m.addons.impl.lock.data;

import android.support.annotation.StringRes;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum BackgroundChooseOption
{
    DEFAULT(1, R.string.ls_addon_choose_background_opt1),
    CUSTOM(2, R.string.ls_addon_choose_background_opt2);

    public final int index;
    public final int stringResId;

    BackgroundChooseOption(int index, @StringRes int stringResId)
    {
        this.index = index;
        this.stringResId = stringResId;
    }

    /**
     * Scans every constant for a matching index. An unmatched index such as 0 or 3 is reported
     * through ExceptionHandler and falls back to DEFAULT, so callers never get null.
     */
    public static BackgroundChooseOption getBy(int index)
    {
        for (BackgroundChooseOption mode : BackgroundChooseOption.values())
        {
            if (mode.index == index)
            {
                return mode;
            }
        }

        ExceptionHandler.logAndSendException(new IllegalArgumentException("No BackgroundChooseOption Mode with index " + index));
        return DEFAULT;
    }
}

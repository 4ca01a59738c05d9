/*
 * Base for shortcut actions that hold an Intent and run it against a Context; each subclass
 * decides how execute dispatches it. The constructor rejects null, so execute can use mIntent
 * without checks.
 */
package co.syvizo.m.alg.shortcuts;

import android.content.Context;
import android.content.Intent;

/**
 * Base class to execute shortcut method according to its intent calling type.
 */


public abstract class ShortcutIntentWrapperBase
{
    protected final Intent mIntent;

    protected ShortcutIntentWrapperBase(Intent intent)
    {
        if (intent == null)
        {
            throw new IllegalArgumentException("ShortcutIntentWrapperBase shouldn't be initialized " +
                    "with a null reference intent!");
        }

        mIntent = intent;
    }

    public abstract void execute(Context context);

    @Override
    public String toString()
    {
        // Appends the intent's text to the default object string.
        return super.toString() + mIntent;
    }
}

/*
 * Runs the shortcut by starting an activity from the stored intent, after setting
 * FLAG_ACTIVITY_SINGLE_TOP.
 */
package co.syvizo.m.alg.shortcuts;

import android.content.Context;
import android.content.Intent;

public class ShortcutStartActivityIntentWrapper extends ShortcutIntentWrapperBase
{
    public ShortcutStartActivityIntentWrapper(Intent intent)
    {
        super(intent);
    }

    @Override
    public void execute(Context context)
    {
        Intent intent = mIntent;

        // setFlags replaces every earlier flag and changes the stored intent itself, since no copy
        // is made.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }
}

/*
 * An explicit intent for LockscreenActivity with FLAG_ACTIVITY_NEW_TASK set, which Android
 * requires when starting an activity from a non-activity context. Instances come only from create.
 */
package co.syvizo.m.alg.intent;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.activities.LockscreenActivity;

@Deprecated
public class ShowLockscreenIntent extends Intent
{
    private ShowLockscreenIntent(Context context)
    {
        super(context, LockscreenActivity.class);
        this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static ShowLockscreenIntent create(Context context)
    {
        return new ShowLockscreenIntent(context);
    }
}

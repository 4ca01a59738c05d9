/*
 * Starts the wrapped intent as an activity from the given context, so that an existing instance on
 * top of the stack is reused.
 */
package co.syvizo.alg.shortcuts;

import android.content.Context;
import android.content.Intent;

public class ShortcutStartActivityIntentWrapper extends ShortcutIntentWrapperBase {


    public ShortcutStartActivityIntentWrapper(Intent toStart) {
        super(toStart);
    }

    @Override
    public void execute(Context context) {
        Intent intent = this.mIntent;
        // setFlags replaces every flag already on the stored intent, and this changes the shared
        // mIntent on each execute.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}

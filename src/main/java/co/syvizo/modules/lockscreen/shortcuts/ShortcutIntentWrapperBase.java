/*
 * Base for wrappers that hold one Intent and run it against a Context in a way each subclass
 * defines.
 */
package co.syvizo.modules.lockscreen.shortcuts;

import android.content.Context;
import android.content.Intent;

public abstract class ShortcutIntentWrapperBase {

    protected final Intent mIntent;

    protected ShortcutIntentWrapperBase(Intent intent) {

        // Rejecting null here lets execute implementations use mIntent without checks.
        if(intent == null) {
            throw new IllegalArgumentException("ShortcutIntentWrapperBase shouldn't be initialized with a null reference intent!");
        }

        this.mIntent = intent;
    }

    abstract public void execute(Context context);


    @Override
    public String toString() {
        // Appends the intent's string form to the class-name-and-hash output of Object.toString.
        return super.toString() + mIntent;
    }
}

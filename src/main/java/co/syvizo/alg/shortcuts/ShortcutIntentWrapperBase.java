/*
 * Abstract holder for an Intent that subclasses deliver in different ways through
 * execute(Context). The constructor rejects null, so mIntent is always set and subclasses can use
 * it without checking.
 */
package co.syvizo.alg.shortcuts;

import android.content.Context;
import android.content.Intent;

public abstract class ShortcutIntentWrapperBase {

    protected final Intent mIntent;

    protected ShortcutIntentWrapperBase(Intent toStart) {

        if (toStart == null) {
            throw new IllegalArgumentException("ShortcutIntentWrapperBase shouldn't be initialized with a null reference intent!");
        }

        mIntent = toStart;
    }

    @Override
    public String toString() {
        // The intent is appended straight after Object's default class-and-hash text, with no
        // separator between them.
        return super.toString() + mIntent;
    }

    public abstract void execute(Context context);


}

/*
 * Intent subclass with a fixed action, plus a matching IntentFilter factory, so senders and
 * receivers register against one shared action constant.
 */
package co.syvizo.alg.shortcuts;

import android.content.Intent;
import android.content.IntentFilter;

public class ShortcutShareIntent extends Intent {

    public static final String UYB_SHARE_ACTION = " co.syvizo.modules.lockscreen.UYB_SHARE_ACTION";

    public ShortcutShareIntent() {
        super(UYB_SHARE_ACTION);
    }

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(UYB_SHARE_ACTION);
    }

    @Override
    public String toString() {
        // Returns only the simple class name, so logs do not show the intent's extras or flags.
        return this.getClass().getSimpleName();
    }
}

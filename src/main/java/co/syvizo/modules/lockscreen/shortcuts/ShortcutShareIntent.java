package co.syvizo.modules.lockscreen.shortcuts;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * This class can be used to register for an action / intent that will open the share dialog.
 */
public class ShortcutShareIntent extends Intent {

    public static final String UYB_SHARE_ACTION = " co.syvizo.modules.lockscreen.UYB_SHARE_ACTION";
 
    public ShortcutShareIntent() {
        super(UYB_SHARE_ACTION);
    }

    /**
     * The filter matches the exact action string, so sender and receiver must both use
     * UYB_SHARE_ACTION as is.
     */
    public static IntentFilter getIntentFilter() {
        return new IntentFilter(UYB_SHARE_ACTION);
    }
 
    @Override
    public String toString() {
        // Prints only the class name, without action or extras.
        return this.getClass().getSimpleName();
    }


}

/*
 * Builds the broadcast that carries the current activity profile on the lock-screen info action,
 * and recognises that broadcast when it arrives. The constructor always sets a boolean marker
 * extra, and a non-null profile writes its own extras into the same intent.
 */
package co.syvizo.modules.ccc.intents.lss;

import android.content.Intent;
import android.content.IntentFilter;

import co.syvizo.modules.addons.impl.activity.data.StaticActivityProfile;
import co.syvizo.alg.intent.ServiceToAppIntent;

public class ActivitySetCurrentIntent extends ServiceToAppIntent {

    private static final String ACTION_INFO = "co.syvizo.modules.lss.LOCKSCREEN_INFO_ACTION";

    /** Boolean flag, present anyway */
    private static final String EXTRA_FLAG = "co.syvizo.modules.addons.activity.CURRENT_ACTIVITY";

    public ActivitySetCurrentIntent(StaticActivityProfile profile) {
        super(ACTION_INFO);
        putExtra(EXTRA_FLAG, true);

        if (null != profile) {
            profile.encodeInto(this);
        }
    }

    public IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION_INFO);
    }

    /**
     * This matches on the marker extra alone. The action must be non-null but is not compared, so
     * any intent that carries the marker passes.
     */
    public static boolean isIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            return intent.hasExtra(EXTRA_FLAG);
        } else {
            return false;
        }
    }

}

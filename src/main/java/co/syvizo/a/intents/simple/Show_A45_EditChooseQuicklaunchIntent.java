/*
 * Builds an explicit Intent for A45_ExtConfig_EditChooseQuickLaunchActivity that carries the
 * QuicklaunchPosition to edit as a serializable extra. The receiving side reads the position back
 * with the static tryExtractFrom.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.addons.impl.lsext.activities.A45_ExtConfig_EditChooseQuickLaunchActivity;

public class Show_A45_EditChooseQuicklaunchIntent extends Intent {

    private static final LLog LOG = LLogImpl.getLogger(Show_A45_EditChooseQuicklaunchIntent.class);
    private static final String positionKey = Show_A45_EditChooseQuicklaunchIntent.class.getName() + "_postionKey";

    public Show_A45_EditChooseQuicklaunchIntent(Context c, QuicklaunchPosition position) {
        super(c, A45_ExtConfig_EditChooseQuickLaunchActivity.class);
        super.putExtra(positionKey, position);
    }

    /**
     * Returns null when the Intent has no extras bundle or the bundle lacks the key. A null intent
     * throws NullPointerException.
     */
    public static QuicklaunchPosition tryExtractFrom(Intent intent) {
        Bundle extras =  intent.getExtras();
        if(extras != null) {
            // The cast expects the value stored by the constructor. Any other type under this key
            // throws ClassCastException.
            return (QuicklaunchPosition) extras.getSerializable(positionKey);
        } else {
            LOG.e("Extras null, cant extract intent");
            return null;
        }
    }
}

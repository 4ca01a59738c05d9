/*
 * Opens A45_ExtConfig_EditChooseQuickLaunchActivity for one QuicklaunchPosition stored as a
 * Serializable extra. The static tryExtractFrom reads that position back from the received Intent.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.modules.addons.impl.lsext.activities.A45_ExtConfig_EditChooseQuickLaunchActivity;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.quicklaunch.QuicklaunchPosition;

public class Show_A45_EditChooseQuicklaunchIntent extends Intent {

    private final static LLog LOG = LLog.getLogger(Show_A45_EditChooseQuicklaunchIntent.class);

    private static final String positionKey = Show_A45_EditChooseQuicklaunchIntent.class.getName() + "_postionKey";

    public Show_A45_EditChooseQuicklaunchIntent(Context context, QuicklaunchPosition position) {
        super(context, A45_ExtConfig_EditChooseQuickLaunchActivity.class);
        putExtra(positionKey, position);
    }

    /**
     * Returns null, with an error log, when the Intent has no extras. It also returns null when
     * extras exist but lack the position key.
     */
    public static QuicklaunchPosition tryExtractFrom(Intent intent) {
        Bundle extras = intent.getExtras();

        if(extras != null) {
            return (QuicklaunchPosition) extras.getSerializable(positionKey);
        } else {
            LOG.e("Extras null, cant extract intent");
            return null;
        }
    }



}

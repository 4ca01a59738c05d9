/*
 * Builds explicit intents for the pack-fetching activity, either bare or carrying a pack id list
 * built from a node id, optionally with a target install section. The section-taking constructor
 * first runs the node-id constructor, so the pack ids and bubble flags are in place before the
 * section is added.
 */
package co.syvizo.m.application.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.TargetInstallSection;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.getpacks.activities.GetPackActivity;

@Deprecated
public class Show_A07_GetPackIntent extends Intent {

    /**
     * Adds no pack ids and, unlike the node-id constructor, no bubble-related flags.
     */
    public Show_A07_GetPackIntent(Context context) {
        super(context, GetPackActivity.class);
    }

    public Show_A07_GetPackIntent(int nodeId, TargetInstallSection targetSection, Context context) {
        this(context, nodeId);

        // Rejects a null section with an exception instead of sending an intent without a section.
        if(targetSection == null) {
            throw new IllegalArgumentException("TargetSection must not be null!");
        }

        targetSection.putInto(this);
    }

    public Show_A07_GetPackIntent(Context context, int nodeId) {
        super(context, GetPackActivity.class);
        PackIdList.forId(nodeId).putInto(this);

        if (BubblesPreferences.isBubblesRunning()) {
            // Keep the pack screen out of the back stack while bubbles run
            this.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            // ...and out of the recent apps list
            this.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }


    }
}

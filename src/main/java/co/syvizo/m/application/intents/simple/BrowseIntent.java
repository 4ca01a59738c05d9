package co.syvizo.m.application.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.activities.BubblesBrowsingActivity;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.constants.ConstantsGetPacks;
import co.syvizo.m.getpacks.activities.BrowsingActivity;
import co.syvizo.m.getpacks.data.api.json.Target;

@Deprecated
public class BrowseIntent extends Intent {
    private static final LLog LOG = LLogImpl.getLogger(BrowseIntent.class, true);


    /**
     * The node id is passed on by its name from ConstantsGetPacks, not as a number.
     */
    public static BrowseIntent createForNode(long nodeId, Context context) {
        String nodeName = ConstantsGetPacks.getNodeForId(nodeId);

        // Has access to preference and decides on that, which activity to show for bubbles / normal packs tab
        Target target = Target.forUrl(nodeName);
        return BrowseIntent.create(target, context);
    }

    public static BrowseIntent create(Target target, Context context) {
        return new BrowseIntent(target, context);
    }

    public static BrowseIntent create(Context context) {
        return new BrowseIntent(context);
    }

    /**
     * Show root node, must be handled as a special case
     * @param context
     */
    private BrowseIntent(Context context) {
        this(Target.getRootNode(), context);
    }


    /**
     * The activity class and the recents flag are fixed when the intent is built. An intent built
     * before bubbles start or stop keeps its old target.
     */
    public BrowseIntent(Target target, Context context) {
        super(context, getTargetClass());

        // A null target is reported but not thrown. The intent falls back to the root node so the
        // screen still opens.
        if (target != null) {
            target.putInto(this);
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("target can not be null"));
            Target.getRootNode().putInto(this);
        }

        if (BubblesPreferences.isBubblesRunning()) {
            // Keep the browsing screen out of the recent apps list while bubbles run
            this.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
    }

    /**
     * This is static because it runs inside the super(...) call, before the instance exists.
     */
    private static Class getTargetClass() {
        if (BubblesPreferences.isBubblesRunning()) {
            return BubblesBrowsingActivity.class;
        } else {
            return BrowsingActivity.class;
        }
    }
}

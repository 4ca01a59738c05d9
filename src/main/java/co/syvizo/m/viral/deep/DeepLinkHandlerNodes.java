/*
 * Opens the browsing screen on a numeric node id taken from the Uri's last path segment. handleUri
 * extracts the segment and handleDataAsNodeId parses and range-checks it. startBrowsingForNodeWith
 * then builds a Target for the id, binds a fresh install context and starts BrowsingActivity in a
 * new task. Bad input leads to the welcome screen or to an error report.
 */
package co.syvizo.m.viral.deep;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.activities.BrowsingActivity;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.home.activities.WelcomeActivity;

public class DeepLinkHandlerNodes implements DeepLinkHandler {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerNodes.class, true);

    private boolean handleDataAsNodeId(Context context, String nodeIdData) {
        LOG.v("handleDataAsNodeId");

        try {
            // "42" parses to 42, while text such as "abc" or a value beyond the int range throws
            // NumberFormatException.
            Integer nodeId = Integer.valueOf(nodeIdData);
            // Zero counts as valid; only negative ids such as "-1" open the welcome screen.
            boolean nodeValid = nodeId >= 0;

            if (nodeValid) {
                return startBrowsingForNodeWith(context, nodeId);
            } else {
                LOG.e("nodeId invalid, open " + WelcomeActivity.class.getSimpleName());
                WelcomeActivity.start(context);
                return false;
            }

        } catch (NumberFormatException e) {
            // A non-numeric id is only reported: no screen opens and false is returned.
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    private boolean startBrowsingForNodeWith(Context context, Integer nodeId) {
        LOG.v("startBrowsingForNodeWith");

        Intent intent = new Intent(context, BrowsingActivity.class);
        Target target = Target.forNodeId(nodeId);
        target.bind(NewPackInstallContext.create());
        target.putInto(intent);
        // NEW_TASK lets the activity start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return true;
    }

    @Override
    public boolean handleUri(Context context, Uri uri) {
        LOG.v("handleUri");

        String nodeIdData = uri.getLastPathSegment();

        if (nodeIdData != null) {
            LOG.i("nodeIdData = " + nodeIdData);
            return handleDataAsNodeId(context, nodeIdData);
        } else {
            // A Uri with no path segments opens the welcome screen and, unlike the other failures,
            // still returns true.
            LOG.e("uri.getLastPathSegment() != nodeId, open " + WelcomeActivity.class.getSimpleName());
            WelcomeActivity.start(context);
            return true;
        }
    }
}

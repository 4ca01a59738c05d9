/*
 * Handles a node deep link. The last path segment must parse as a non-negative int, which becomes
 * a node Target for BrowsingActivity. A missing segment, non-numeric text or a negative number
 * opens WelcomeActivity instead, and a parse failure is also reported.
 */
package co.syvizo.m.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.Reject;
import co.syvizo.m.getpacks.activities.BrowsingActivity;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.home.activities.WelcomeActivity;

public class DeepLinkHandlerNodes implements DeepLinkHandler {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerNodes.class, true);

    private Context context;

    @Override
    public void handleUri(Context context, Uri uri) {
        LOG.v("handleUri");
        this.context = Reject.ifNull(context);
        handleUri(uri);
    }

    private void handleUri(Uri uri) {
        final String nodeIdData = uri.getLastPathSegment();
        // getLastPathSegment returns null when the Uri has no path segments.
        if (nodeIdData != null) {
            LOG.i("nodeIdData = " + nodeIdData);
            handleDataAsNodeId(nodeIdData);
        } else {
            LOG.e("uri.getLastPathSegment() != nodeId, open " + WelcomeActivity.class.getSimpleName());
            WelcomeActivity.start(context);
        }
    }

    private void handleDataAsNodeId(String nodeIdData) {
        LOG.v("handleDataAsNodeId");

        // Starts false so that a parse failure and a negative id both fall through to the Welcome
        // fallback below.
        boolean isValid = false;
        try {
            // Example: "17" browses node 17 and "0" is accepted. "-3" sets isValid to false, and
            // "abc" throws, leaving it false.
            final Integer nodeId = Integer.valueOf(nodeIdData);
            isValid = nodeId >= 0;
            if (isValid) {
                startBrowsingForNodeWith(nodeId);
            }
        } catch (NumberFormatException e) {
            ExceptionHandler.logAndSendException(e);
        }

        if (!isValid) {
            LOG.e("nodeId invalid, open " + WelcomeActivity.class.getSimpleName());
            WelcomeActivity.start(context);
        }
    }

    private void startBrowsingForNodeWith(Integer nodeId) {
        LOG.v("startBrowsingForNodeWith");

        Intent intent = new Intent(context, BrowsingActivity.class);
        final Target target = Target.forNodeId(nodeId);
        target.putInto(intent);
        // NEW_TASK is needed when the Context is not an Activity. addFlags keeps any flags already
        // set on the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

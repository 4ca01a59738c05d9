/*
 * Handles a node-reference deep link. The last path segment is turned into a reference URL through
 * ConstantsHttp, and BrowsingActivity opens on that URL as its Target.
 */
package co.syvizo.m.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.Reject;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.activities.BrowsingActivity;
import co.syvizo.m.getpacks.data.api.json.Target;

public class DeepLinkHandlerNodeReferences implements DeepLinkHandler {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerNodeReferences.class, true);

    private Context context;

    @Override
    public void handleUri(Context context, Uri uri) {
        LOG.v("handleUri");
        // The context is stored so the private overload can start the activity with it.
        this.context = Reject.ifNull(context);
        handleUri(uri);
    }

    private void handleUri(Uri uri) {
        final String nodeIdData = uri.getLastPathSegment();
        LOG.i("handleUri: " + uri);

        final Target target = Target.forUrl(ConstantsHttp.getNodeByReference(nodeIdData));

        // browse nodes
        final Intent browsingActivityIntent = BrowsingActivity.createIntent(context);
        // NEW_TASK is needed when the Context is not an Activity. setFlags replaces any flags the
        // intent from createIntent already carried.
        browsingActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.putInto(browsingActivityIntent);
        context.startActivity(browsingActivityIntent);
    }

}

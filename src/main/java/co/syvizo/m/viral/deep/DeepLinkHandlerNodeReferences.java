/*
 * Opens the browsing screen on a node addressed by reference. The Uri's last path segment is
 * turned into a reference URL, wrapped in a Target bound to a fresh install context and put into
 * the browsing intent.
 */
package co.syvizo.m.viral.deep;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.activities.BrowsingActivity;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;

public class DeepLinkHandlerNodeReferences implements DeepLinkHandler {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerNodeReferences.class, true);

    @Override
    public boolean handleUri(Context context, Uri uri) {
        LOG.i("handleUri: " + uri);

        String reference = uri.getLastPathSegment();
        // For a Uri ending in "/abc", the reference "abc" is what ConstantsHttp turns into the
        // request URL.
        String url = ConstantsHttp.getNodeByReference(reference);

        Target target = Target.forUrl(url);
        target.bind(NewPackInstallContext.create());

        Intent intent = BrowsingActivity.createIntent(context);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.putInto(intent);
        context.startActivity(intent);

        // Always returns true once the activity has been started.
        return true;
    }
}

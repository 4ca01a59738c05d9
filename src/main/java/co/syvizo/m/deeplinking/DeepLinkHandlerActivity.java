/*
 * Entry activity for deep links. On each resume it reads the launching Intent's data Uri, lets
 * DeepLinkHandleResolverX pick a handler, and passes itself to that handler as the Context. When
 * the Intent carries no data, it opens WelcomeActivity instead.
 */
package co.syvizo.m.deeplinking;

import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.activities.WelcomeActivity;

public class DeepLinkHandlerActivity extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerActivity.class, true);

    public DeepLinkHandlerActivity() {
        super(ActivityIdentifier.PacksDeepLinking);
    }

    /**
     * This runs on every resume, not only on creation, so coming back to this activity handles the
     * same Intent data again.
     */
    @Override
    protected void onResume() {
        LOG.v("onResume");
        super.onResume();

        final Intent intent = getIntent();
        final Uri data = intent.getData();

        if(data != null) {
            LOG.v("data: " + data);
            handleData(data);
        } else {
            LOG.e("data == null, start" + WelcomeActivity.class.getSimpleName());
            WelcomeActivity.start(this);
        }
    }

    private void handleData(Uri uri) {
        LOG.v("handleData");

        // A fresh resolver is made per call because the resolver keeps route and host in fields.
        DeepLinkHandleResolverX resolver = new DeepLinkHandleResolverX();
        final DeepLinkHandler handler = resolver.getHandlerFor(uri);
        handler.handleUri(this, uri);
    }
}

/*
 * Opens the class-join flow for a deep link, taking the class code from the utm_term query
 * parameter.
 */
package co.syvizo.m.viral.deep;

import android.content.Context;
import android.net.Uri;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.home.activities.WelcomeActivity;

public class DeepLinkHandlerClasses implements DeepLinkHandler {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerClasses.class, true);

    @Override
    public boolean handleUri(Context context, Uri uri) {
        LOG.v("handleUri");

        DeepLinkContent content = new DeepLinkContent(uri);
        // For example "?utm_term=ABC123" gives class code "ABC123"; the parameters are parsed and
        // logged even when the link is then ignored.
        String classCode = content.term;

        // While bubbles are running the link is dropped and false is returned before the class
        // code is looked at.
        if (BubblesPreferences.isBubblesRunning()) {
            LOG.d("Bubbles Still running. Ignore");
            return false;
        }

        if (classCode != null) {
            LOG.i("classCode = " + classCode);
            WelcomeActivity.startForClassJoin(context, classCode);
            return true;
        } else {
            LOG.e("content.term == null, open " + WelcomeActivity.class.getSimpleName());
            // Without a code the welcome screen still opens, but false reports the link as not
            // handled.
            WelcomeActivity.start(context);
            return false;
        }
    }
}

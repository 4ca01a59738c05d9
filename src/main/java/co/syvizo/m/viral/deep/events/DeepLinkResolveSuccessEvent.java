/*
 * Records a handled deep link as analytics: a URI-present flag, the handler's simple class name,
 * the full URI and each path segment as seg_N. There is no try/catch, so a failure here
 * propagates. In DeepLinkReceiver that happens inside its try block, which then runs the
 * welcome-screen fallback.
 */
package co.syvizo.m.viral.deep.events;

import android.net.Uri;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.viral.deep.DeepLinkHandler;

import java.util.List;

public class DeepLinkResolveSuccessEvent extends AnswersEventBase {
    public DeepLinkResolveSuccessEvent(Uri uri, DeepLinkHandler handler) {
        super(DeepLinkResolveSuccessEvent.class);

        if (uri == null) {

            putCustomAttribute("uriData", "NULL");

        } else {

            putCustomAttribute("uriData", "NOT_NULL");

            if (handler != null) {
                putCustomAttribute("handler", handler.getClass().getSimpleName());
            }

            putCustomAttribute("path", uri.toString());

            List<String> pathSegments = uri.getPathSegments();
            int i = 0;
            for (String segment : pathSegments) {
                this.putCustomAttribute("seg_" + i, ensureStringLenForCustomAttribute(segment));
                i++;
            }
        }
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}

/*
 * Builds an analytics event for a deep link that failed to resolve. It records a URI-present flag,
 * the full URI, the resolver's route name and host, and each path segment as seg_0, seg_1 and so
 * on. Exceptions thrown while adding attributes are reported and swallowed, so they do not leave
 * the constructor. Attributes added before the failure stay on the event.
 */
package co.syvizo.m.viral.deep.events;

import android.net.Uri;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.viral.deep.DeepLinkHandleResolver;

import java.util.List;

public class DeepLinkResolveErrorEvent extends AnswersEventBase {
    public DeepLinkResolveErrorEvent(Uri uri, DeepLinkHandleResolver resolver) {
        super(DeepLinkResolveErrorEvent.class);

        try {
            if (uri == null) {

                putCustomAttribute("uriData", "NULL");

            } else {

                putCustomAttribute("uriData", "NOT_NULL");

                if (uri != null) {
                    putCustomAttribute("path", uri.toString());
                }

                if (resolver != null) {
                    // A null route throws here; the catch below reports it, and host and the
                    // segments are then not recorded.
                    putCustomAttribute("route", resolver.route.name());
                    putCustomAttribute("host", resolver.host);
                }


                List<String> pathSegments = uri.getPathSegments();
                int i = 0;
                for (String segment : pathSegments) {
                    // Indices follow path order, so /packs/12 yields seg_0=packs and seg_1=12;
                    // each value passes through ensureStringLenForCustomAttribute first.
                    this.putCustomAttribute("seg_" + i, ensureStringLenForCustomAttribute(segment));
                    i++;
                }
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}

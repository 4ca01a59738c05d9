/*
 * Builds an analytics event for a resolved deep link. A null URI records only a NULL marker;
 * otherwise the full URI text is stored, and a path such as /a/b yields seg_0 = a and seg_1 = b,
 * each passed through ensureStringLenForCustomAttribute.
 */
package co.syvizo.m.deeplinking.events;

import android.net.Uri;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

import java.util.List;

public class DeepLinkResolveSuccessEvent extends AnswersEventBase {

    public DeepLinkResolveSuccessEvent(Uri uriData) {
        super(DeepLinkResolveSuccessEvent.class);

        if (uriData == null) {
            putCustomAttribute("uriData", "NULL");
            return;
        }

        putCustomAttribute("uriData", "NOT_NULL");
        putCustomAttribute("path", uriData.toString());

        List<String> strings = uriData.getPathSegments();
        int i = 0;
        for (String aString : strings) {
            putCustomAttribute("seg_" + i, ensureStringLenForCustomAttribute(aString));
            i++;
        }
    }

}

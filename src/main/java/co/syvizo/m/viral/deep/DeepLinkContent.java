/*
 * Reads the five UTM query parameters of a deep-link Uri into public fields and logs them once,
 * during construction.
 */
package co.syvizo.m.viral.deep;

import android.net.Uri;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DeepLinkContent {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkContent.class, true);

    public final String campaign;
    public final String source;
    public final String medium;
    public final String content;
    public final String term;

    public DeepLinkContent(Uri uri) {
        // Each parameter name is the enum constant in lower case, so UTM_CAMPAIGN looks up
        // "utm_campaign"; a parameter missing from the Uri leaves its field null.
        campaign = uri.getQueryParameter(DeepLinkExtraArguments.UTM_CAMPAIGN.name().toLowerCase());
        source = uri.getQueryParameter(DeepLinkExtraArguments.UTM_SOURCE.name().toLowerCase());
        medium = uri.getQueryParameter(DeepLinkExtraArguments.UTM_MEDIUM.name().toLowerCase());
        content = uri.getQueryParameter(DeepLinkExtraArguments.UTM_CONTENT.name().toLowerCase());
        term = uri.getQueryParameter(DeepLinkExtraArguments.UTM_TERM.name().toLowerCase());

        printContent();
    }

    private void printContent() {
        StringBuilder sb = new StringBuilder();
        // Keys print as the upper-case enum names and a null field prints as "null", giving lines
        // such as "UTM_TERM = null".
        sb.append("contents: \n");
        sb.append(DeepLinkExtraArguments.UTM_CAMPAIGN).append(" = ").append(campaign).append(" \n");
        sb.append(DeepLinkExtraArguments.UTM_SOURCE).append(" = ").append(source).append(" \n");
        sb.append(DeepLinkExtraArguments.UTM_MEDIUM).append(" = ").append(medium).append(" \n");
        sb.append(DeepLinkExtraArguments.UTM_CONTENT).append(" = ").append(content).append(" \n");
        sb.append(DeepLinkExtraArguments.UTM_TERM).append(" = ").append(term);

        LOG.i(sb.toString());
    }
}

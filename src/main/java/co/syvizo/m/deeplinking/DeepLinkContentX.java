/*
 * Reads the five UTM tracking parameters of a deep-link Uri into final fields and logs them once
 * during construction.
 */
package co.syvizo.m.deeplinking;

import android.net.Uri;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DeepLinkContentX {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkContentX.class, true);

    public final String campaign;
    public final String source;
    public final String medium;
    public final String content;
    public final String term;

    public DeepLinkContentX(Uri uri) {
        // Each query key is the enum name in lower case, so UTM_CAMPAIGN is read as utm_campaign.
        // A parameter absent from the Uri leaves its field null.
        campaign = uri.getQueryParameter(DeepLinkExtraArguments.UTM_CAMPAIGN.name().toLowerCase());
        source = uri.getQueryParameter(DeepLinkExtraArguments.UTM_SOURCE.name().toLowerCase());
        medium = uri.getQueryParameter(DeepLinkExtraArguments.UTM_MEDIUM.name().toLowerCase());
        content = uri.getQueryParameter(DeepLinkExtraArguments.UTM_CONTENT.name().toLowerCase());
        term = uri.getQueryParameter(DeepLinkExtraArguments.UTM_TERM.name().toLowerCase());
        printContent();
    }

    private void printContent() {
        // Labels come from the enum's default toString, which is the upper-case constant name.
        // Values are the raw query strings, or null when absent.
        LOG.i("contents: "
                + "\n"
                + DeepLinkExtraArguments.UTM_CAMPAIGN +  " = " + campaign
                + " \n"
                + DeepLinkExtraArguments.UTM_SOURCE +  " = " + source
                + " \n"
                + DeepLinkExtraArguments.UTM_MEDIUM +  " = " + medium
                + " \n"
                + DeepLinkExtraArguments.UTM_CONTENT +  " = " + content
                + " \n"
                + DeepLinkExtraArguments.UTM_TERM +  " = " + term
        );
    }
}

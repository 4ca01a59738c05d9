/*
 * Builds share URLs with UTM tracking query parameters for the app landing page and for individual
 * packs. Both public builders start from a fixed base URL and then call appendUtmData, which adds
 * the source, medium, campaign and a content value. Each parameter name is the lowercased name of
 * a DeepLinkExtraArguments constant. The class holds no state.
 */
package co.syvizo.m.sharing;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.InviteCodeUtils;
import co.syvizo.m.deeplinking.DeepLinkExtraArguments;
import co.syvizo.m.getpacks.data.core.Pack;

import java.text.Normalizer;

public class ShareLinkFactory {

    private final static LLog LOG = LLogImpl.getLogger(ShareLinkFactory.class);

    private static final String SHARE_UTM_SOURCE = "ExampleAndroidApp";
    private static final String SHARE_UTM_MEDIUM = "ShareIntent";
    private static final String PACK_SHARE_UTM_CAMPAIGN = "PackShare";
    private static final int OVERSIZE_TITLE_INTERSECTION_POINT = 39;
    private static final int MAX_TITLE_SIZE = 60;

    private static final String SEMPER_DOMAIN = "https://www.shareapp.example/";
    private static final String UYB_GETPACKS_SUBDOMAIN = "https://packs.shareapp.example/";

    public static String getShareAppURL(String utmCampaign) {
        StringBuilder stringBuilder = new StringBuilder(SEMPER_DOMAIN);
        appendUtmData(stringBuilder, utmCampaign);
        String url = stringBuilder.toString();
        LOG.d("Share app URL is " + url);
        return url;
    }

    /**
     * The result has the form packs base +
     * "p/<packId>?utm_source=ExampleAndroidApp&utm_medium=ShareIntent&utm_campaign=PackShare&utm_content=<code>&utm_term=<packId>".
     */
    public static String getSharePackURL(Pack pack) {
        StringBuilder stringBuilder = new StringBuilder(UYB_GETPACKS_SUBDOMAIN);

        stringBuilder.append("p/").append(pack.getPackId());

        appendUtmData(stringBuilder, PACK_SHARE_UTM_CAMPAIGN);

        // The term parameter has to come after appendUtmData, because only that method writes the
        // "?" that starts the query string.
        stringBuilder.append("&")
                .append(DeepLinkExtraArguments.UTM_TERM.name().toLowerCase())
                .append("=").append(pack.getPackId());

        String url = stringBuilder.toString();
        LOG.d("Share pack URL is " + url);
        return url;
    }

    private static String getSizeAdjustedNormalizedTitle(String title) {
        String newTitle = title;
        newTitle = getNormalizedTitle(newTitle);

        if(newTitle.length() > MAX_TITLE_SIZE) {
            newTitle = newTitle.substring(0, OVERSIZE_TITLE_INTERSECTION_POINT)
                       + ".." + newTitle.substring( newTitle.length() - OVERSIZE_TITLE_INTERSECTION_POINT,
                                                     newTitle.length());
        }

        LOG.d("Size adjusted title = " + newTitle);
        return newTitle;
    }

    private static String getNormalizedTitle(String title) {
        String newTitle = title;
        newTitle = Normalizer.normalize(newTitle, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        LOG.d("Raw title was " + title + ". The normalized and accent removed version is now " + newTitle);

        return newTitle;
    }

    /**
     * Always begins with "?", so it must be called exactly once, on a URL that has no query string
     * yet.
     */
    private static StringBuilder appendUtmData(StringBuilder stringBuilder, String utmCampaign) {
        stringBuilder.append("?").append(DeepLinkExtraArguments.UTM_SOURCE.name().toLowerCase()).append("=")
                .append(SHARE_UTM_SOURCE);

        stringBuilder.append("&").append(DeepLinkExtraArguments.UTM_MEDIUM.name().toLowerCase()).append("=")
                .append(SHARE_UTM_MEDIUM);

        stringBuilder.append("&").append(DeepLinkExtraArguments.UTM_CAMPAIGN.name().toLowerCase()).append("=")
                .append(utmCampaign);

        // utm_content is a code from a fresh InviteCodeUtils instance, generated anew for every
        // link built.
        stringBuilder.append("&").append(DeepLinkExtraArguments.UTM_CONTENT.name().toLowerCase()).append("=")
                .append(new InviteCodeUtils().generateInviteCode());

        return stringBuilder;
    }

}

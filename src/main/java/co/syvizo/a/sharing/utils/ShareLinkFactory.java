/*
 * Builds the public share link for a pack from a fixed host, the path /p/ plus the pack id, and
 * five UTM query parameters. Each parameter key is the lowercased DeepLinkExtraArguments name, so
 * UTM_SOURCE becomes utm_source. Two private helpers make a title accent-free and shorten long
 * titles around "..".
 */
package co.syvizo.a.sharing.utils;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.InviteCodeUtils;
import co.syvizo.m.deeplinking.DeepLinkExtraArguments;
import co.syvizo.m.getpacks.data.core.Pack;

import java.text.Normalizer;

public class ShareLinkFactory {

    private final static LLog LOG = LLogImpl.getLogger(ShareLinkFactory.class);

    private static final int MAX_TITLE_SIZE = 60;
    /**
     * Number of characters kept from each end of a normalized title longer than MAX_TITLE_SIZE.
     */
    private static final int OVERSIZE_TITLE_INTERSECTION_POINT = 39;

    private static final String UYB_GETPACKS_SUBDOMAIN = "https://packs.learning-app.example";

    private static final String SHARE_UTM_SOURCE = "PacksAndroidApp";
    private static final String SHARE_UTM_MEDIUM = "ShareIntent";
    private static final String SHARE_UTM_CAMPAIGN = "PackShare";

    public static String getSharePackURL(Pack pack) {
        String getPackId   = "/p/" + pack.getPackId();
        String utm_source = "?" + DeepLinkExtraArguments.UTM_SOURCE.name().toLowerCase() + "=" + SHARE_UTM_SOURCE;
        String utm_medium  = "&" + DeepLinkExtraArguments.UTM_MEDIUM.name().toLowerCase() + "=" + SHARE_UTM_MEDIUM;
        String utm_term = "&" + DeepLinkExtraArguments.UTM_TERM.name().toLowerCase() + "=" + pack.getPackId();
        String utm_campaign = "&" + DeepLinkExtraArguments.UTM_CAMPAIGN.name().toLowerCase() + "=" + SHARE_UTM_CAMPAIGN;

        InviteCodeUtils inviteCodeUtils = new InviteCodeUtils();
        // A new InviteCodeUtils is created on every call, and its generated code becomes the
        // utm_content value.
        String utm_content = "&" + DeepLinkExtraArguments.UTM_CONTENT.name().toLowerCase() + "=" + inviteCodeUtils.generateInviteCode();

        // utm_source must be appended first because only it opens the query with "?". For pack id
        // 42 the tail is
        // /p/42?utm_source=PacksAndroidApp&utm_medium=ShareIntent&utm_term=42&utm_campaign=PackShare&utm_content=<code>.
        StringBuilder builder = new StringBuilder();
        builder.append(UYB_GETPACKS_SUBDOMAIN);
        builder.append(getPackId);
        builder.append(utm_source).append(utm_medium).append(utm_term);
        builder.append(utm_campaign).append(utm_content);
        String url = builder.toString();

        LOG.d("URL is " + url);

        return url;
    }

    private static String getSizeAdjustedNormalizedTitle(String title) {
        String normalizedTitle = getNormalizedTitle(title);
        String sizeAdjustedTitle = normalizedTitle;

        // A 70-character title becomes its first 39 characters, then "..", then its last 39
        // characters, 80 characters in all.
        if(normalizedTitle.length() > MAX_TITLE_SIZE) {
            sizeAdjustedTitle =  normalizedTitle.substring(0 , OVERSIZE_TITLE_INTERSECTION_POINT);
            sizeAdjustedTitle += "..";
            sizeAdjustedTitle += normalizedTitle.substring(normalizedTitle.length() - OVERSIZE_TITLE_INTERSECTION_POINT, normalizedTitle.length());
        }

        LOG.d("Size adjusted title = " + sizeAdjustedTitle);
        return sizeAdjustedTitle;
    }

    private static String getNormalizedTitle(String rawTitle) {
        // NFD splits accented letters into a base letter plus combining marks, and \p{M} then
        // removes every mark, so "Café" becomes "Cafe".
        String accentRemovedText = Normalizer.normalize(rawTitle, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "");

        LOG.d("Raw title was " + rawTitle + ". The normalized and accent removed version is now " + accentRemovedText);

        return accentRemovedText;
    }

}

package co.syvizo.m.viral.share;

import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.InviteCodeUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.viral.deep.DeepLinkExtraArguments;
import co.syvizo.m.viral.utm.UtmCampaign;

public class ShareLinkFactory {

    private static final LLog LOG = LLogImpl.getLogger(ShareLinkFactory.class, true);

    private static final String PACK_DEEP_LINK_DOMAIN = "https://packs.sharelinks.example/";
    private static final String CLASS_DEEP_LINK_DOMAIN = "https://classes.sharelinks.example/";
    private static final String SEMPER_DOMAIN = "https://www.sharelinks.example/";

    private static final String SHARE_UTM_SOURCE = "SemperAndroidApp";
    private static final String SHARE_UTM_MEDIUM = "ShareIntent";

    /**
     * Appends UTM source and medium parameters to builder
     * @param builder -- StringBuilder to which the following is appended:
     *                   source
     *                   medium
     *                   campaign
     *                   invite code
     * @param campaignValue -- Campaign value
     * @return the StringBuilder instance with appended data
     */
    private static StringBuilder appendUtmData(StringBuilder builder, String campaignValue)
    {
        // appending source and medium
        builder.append("?").append(DeepLinkExtraArguments.UTM_SOURCE.name().toLowerCase())
                .append("=").append(SHARE_UTM_SOURCE);
        // The query opens with "?", so the base must not already hold one. Keys are lower-cased
        // enum names, e.g. UTM_SOURCE gives utm_source.
        builder.append("&").append(DeepLinkExtraArguments.UTM_MEDIUM.name().toLowerCase())
                .append("=").append(SHARE_UTM_MEDIUM);
        builder.append("&").append(DeepLinkExtraArguments.UTM_CAMPAIGN.name().toLowerCase())
                .append("=").append(campaignValue);

        //appending referring utm parameters
        String inviteCode = new InviteCodeUtils().generateInviteCode();
        // A fresh invite code is generated on every call, so two links for the same target differ
        // in utm_content.
        builder.append("&").append(DeepLinkExtraArguments.UTM_CONTENT.name().toLowerCase())
                .append("=").append(inviteCode);

        return builder;
    }

    /**
     * @param packSharCode The packShareCode of a pack
     * @return DeepLink as String which contains UTM for a Semper pack
     */
    @NonNull
    private static String getPackShareLinkWithUtmData(String packSharCode, String campaignValue) {

        // For example, pack id 42 with campaign c gives
        // base/p/42?utm_source=SemperAndroidApp&utm_medium=ShareIntent&utm_campaign=c&utm_content=code&utm_term=42.
        StringBuilder builder = new StringBuilder(PACK_DEEP_LINK_DOMAIN);
        builder.append("p/").append(packSharCode);

        // utm_term is appended after this call, because it must follow the "?" that appendUtmData
        // writes.
        appendUtmData(builder, campaignValue);
        //appending referred source
        builder.append("&").append(DeepLinkExtraArguments.UTM_TERM.name().toLowerCase())
                .append("=").append(packSharCode);
        String url = builder.toString();
        LOG.d("getPackShareLinkWithUtmData() || url = " + url);

        return url;
    }

    /**
     * @return Success DeepLink as String
     */
    public static String getShareAppURL(String campaignValue) {

        StringBuilder builder = new StringBuilder(SEMPER_DOMAIN);

        appendUtmData(builder, campaignValue);

        String url = builder.toString();
        LOG.d("getShareAppURL() || url = " + url);

        return url;
    }

    /**
     *
     * @param semperClass
     * @return the community url for a class
     */
    public static String getShareClassUrl(SemperClass semperClass)
    {
        // The class share url from the model is the base, so it must not already contain a query.
        StringBuilder builder = new StringBuilder(semperClass.getShareUrl());

        // appending UTM
        appendUtmData(builder, UtmCampaign.CLASS_SHARE.campaignValue);
        builder.append("&").append(DeepLinkExtraArguments.UTM_TERM.name().toLowerCase())
                .append("=").append(semperClass.getShareCode());

        String url = builder.toString();
        LOG.d("getShareClassUrl() || url = " + url);

        return url;
    }

    /**
     * @param pack pack to share
     * @return ShareLink as String for a Semper Pack with UTM parameters
     */
    public static String getSharePackLearnedURL(Pack pack) {

        // Differs from getSharePackURL only in its campaign value.
        String url = getPackShareLinkWithUtmData(String.valueOf(pack.getPackId()), UtmCampaign.PACK_FINISH.campaignValue);
        LOG.d("getSharePackLearnedURL() || url = " + url);

        return url;
    }

    /**
     * @param pack pack to share
     * @return ShareLink as String for a Semper Pack with UTM parameters
     */
    public static String getSharePackURL(Pack pack)
    {
        String url = getPackShareLinkWithUtmData(String.valueOf(pack.getPackId()), UtmCampaign.PACK_SHARE.campaignValue);
        LOG.d("getSharePackURL() || url = " + url);

        return url;
    }
}

/*
 * Builds plain-text share intents that carry tracked links, either for the app itself or for a
 * single pack. Each public method picks a link from ShareLinkFactory, formats it into a localized
 * string resource, and wraps the text in a TextIntent with a chooser title. The instance holds
 * only the Context used for resource lookups.
 */
package co.syvizo.m.sharing;

import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.application.database.model.DbUpdateModeEnum;
import co.syvizo.m.application.intents.TextIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;

public final class ShareIntentFactory {

    private static final LLog LOG = LLogImpl.getLogger(ShareIntentFactory.class);

    private final Context context;

    public ShareIntentFactory(Context context) {
        this.context = context;
    }

    /**
     * The three app-share entry points differ only in the campaign tag passed into the link: "sn",
     * "if" or "more_options".
     */
    public Intent createShareUsNotificationIntent() {
        return createAppShareIntent("sn");
    }

    public Intent createInviteFriendsIntent() {
        return createAppShareIntent("if");
    }

    public Intent createUnlockMoreOptionsIntent() {
        return createAppShareIntent("more_options");
    }

    /**
     * The URL is inserted into the share text through a format argument, so the resource text must
     * contain a placeholder for it.
     */
    private Intent createAppShareIntent(String utmCampaign) {
        LOG.v("createShareIntentFor");
        final String url = ShareLinkFactory.getShareAppURL(utmCampaign);
        final String content = context.getString(R.string.s1195_share_us_intent_text, url);
        final String chooserTitle = context.getString(R.string.s1196_share_us_chooser_title);

        return new TextIntent(chooserTitle, content);
    }

    public Intent createPackShareIntent(GetPacksDetailsResponse packsDetailsResponse) {
        LOG.v("createPackShareIntent");

        // A details response is first turned into a Pack in NoAutoUpdate mode, so both overloads
        // share a single formatting path.
        Pack packToShare = Pack.createFrom(packsDetailsResponse, DbUpdateModeEnum.NoAutoUpdate);
        return createPackShareIntent(packToShare);
    }

    public Intent createPackShareIntent(Pack pack) {
        LOG.v("createPackShareIntent");
        final String title = context.getString(R.string.s1171_share_pack_title, pack.getTitle());
        final String content = getContentText(pack);

        // Unlike the app share, the pack intent also carries a title built from the pack's title,
        // next to the chooser title and content.
        TextIntent intent = new TextIntent(
                context.getString(R.string.s1170_share_pack_chooser_title),
                title,
                content);

        LOG.i("PackShare Intent created. " + intent);
        return intent;
    }

    private String getContentText(Pack pack) {
        LOG.v("getContentText");
        // The content text holds both the pack title and its tracked URL.
        final String url = ShareLinkFactory.getSharePackURL(pack);
        final String content = context.getString(R.string.s1172_share_pack_content, pack.getTitle(), url);

        LOG.d("Content is: " + content);
        return content;
    }



}

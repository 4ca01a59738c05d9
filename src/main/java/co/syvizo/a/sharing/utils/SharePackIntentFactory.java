/*
 * Turns a pack into a text share intent. A details response is first converted into a Pack. The
 * pack title then fills the share-title resource, and the content resource receives both the title
 * and the pack's share URL. The resulting TextIntent also carries a chooser title read from
 * resources.
 */
package co.syvizo.a.sharing.utils;

import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.application.intents.TextIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.database.model.DbUpdateModeEnum;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.sharing.ShareLinkFactory;

public class SharePackIntentFactory {

    private final static LLog LOG = LLogImpl.getLogger(SharePackIntentFactory.class);

    public static Intent createSharePackIntentFor(GetPacksDetailsResponse packsDetailsResponse, Context context) {
        LOG.fCall("createSharePackIntentFor", packsDetailsResponse, context);

        // This overload only converts and delegates; the Pack built with NoAutoUpdate is used here
        // just to fill the share text and is not kept.
        Pack packToShare = Pack.createFrom(packsDetailsResponse, DbUpdateModeEnum.NoAutoUpdate);
        return createSharePackIntentFor(packToShare, context);
    }

    public static Intent createSharePackIntentFor(Pack pack, Context context) {
         LOG.fCall("createSharePackIntentFor", pack, context);

        String title = context.getString(R.string.s1171_share_pack_title, pack.getTitle());
        String content = getContentText(pack, context);

        TextIntent textIntent = new TextIntent(context.getString(R.string.s1170_share_pack_chooser_title), title, content);
        LOG.i("PackShare Intent created. " + textIntent);
        return textIntent;
    }

    private static String getContentText(Pack pack, Context context) {
        LOG.fCall("getContentText", pack, context);

        // The pack title and this URL are the two format arguments of s1172_share_pack_content.
        String url = ShareLinkFactory.getSharePackURL(pack);
        String content = context.getString(R.string.s1172_share_pack_content, pack.getTitle(), url);

        LOG.d("Content is: " + content);
        return content;
    }
}

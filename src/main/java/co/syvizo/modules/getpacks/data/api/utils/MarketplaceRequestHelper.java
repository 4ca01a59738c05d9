/*
 * Builds the intent that opens the fullscreen browsing screen for a node id. The id becomes a node
 * URL, which is wrapped in a Target whose type stays the default query and handed to the intent.
 */
package co.syvizo.modules.getpacks.data.api.utils;

import android.content.Context;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.modules.ccc.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.modules.getpacks.data.api.json.Target;

public class MarketplaceRequestHelper {

    public static Show_A09_BrowsingFullscreenIntent createForNode(long nodeId, Context context) {
        String url = ConstantsHttp.getNodeForId(nodeId);
        Target target = new Target();
        target.setTarget(url);

        return new Show_A09_BrowsingFullscreenIntent(target, context);
    }

}

/*
 * Builds an intent that opens the fullscreen browsing screen on a marketplace node, turning the
 * node id into a URL and wrapping that URL in a Target the intent carries.
 */
package co.syvizo.m.getpacks.data.api.utils;

import android.content.Context;

import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.data.api.json.Target;

public class MarketplaceRequestHelper
{
    public static Show_A09_BrowsingFullscreenIntent createForNode(long nodeId, Context context)
    {
        String target = ConstantsHttp.getNodeForId(nodeId);
        Target marketplaceTarget = new Target();
        marketplaceTarget.setTargetFix(Target.forUrl(target));

        return new Show_A09_BrowsingFullscreenIntent(marketplaceTarget, context);
    }
}

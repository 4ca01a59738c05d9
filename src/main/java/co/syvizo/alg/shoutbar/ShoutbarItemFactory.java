/*
 * Chooses which shoutbar item to show and builds it for an activity. The no-type overload runs
 * three checks in a fixed order: bridge (from vocabulary counts), login, and upsell. A later check
 * that passes overrides the type an earlier one set. The chosen type then goes to the typed
 * overload, which constructs the matching item. When a bridge with server data is asked for but no
 * recommendation is available, the typed overload falls back to the no-server bridge.
 */
package co.syvizo.alg.shoutbar;

import android.app.Activity;
import android.support.annotation.NonNull;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.alg.shoutbar.controller.ShoutbarController;
import co.syvizo.alg.shoutbar.items.ShoutbarItem;
import co.syvizo.alg.shoutbar.items.ShoutbarItemBridgeNoServer;
import co.syvizo.alg.shoutbar.items.ShoutbarItemBridgeWithServer;
import co.syvizo.alg.shoutbar.items.ShoutbarItemDevelop;
import co.syvizo.alg.shoutbar.items.ShoutbarItemEmpty;
import co.syvizo.alg.shoutbar.items.ShoutbarItemGetPacks;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItemLogin;
import co.syvizo.alg.shoutbar.items.ShoutbarItemType;
import co.syvizo.m.getpacks.data.core.PackRecommendation;

public class ShoutbarItemFactory {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemFactory.class);

    @NonNull
    public ShoutbarItem createShoutbarItem(Activity toReference) {

        // Empty stays the type only when no check below passes.
        ShoutbarItemType type = ShoutbarItemType.Empty;

        // The bridge variant depends on whether a pack recommendation is buffered. This only picks
        // the type, and the typed overload fetches the recommendation again.
        if (ShoutbarController.Helper.isTimeForBridgeShoutbar()) {
            if (PackRecommendationDao.hasBuffered()) {
                type = ShoutbarItemType.Bridge_WithServer;
            } else {
                type = ShoutbarItemType.Bridge_NoServer;
            }
        }

        // The order gives priority: upsell beats login, and login beats bridge. For example, if
        // bridge and login both pass, the result is Login; if upsell also passes, the result is
        // GetPacks.
        if (ShoutbarController.Helper.isTimeForLogin()) {
            type = ShoutbarItemType.Login;
        }

        if (ShoutbarController.Helper.isTimeForUpsell()) {
            type = ShoutbarItemType.GetPacks;
        }

        return this.createShoutbarItem(toReference, type);

    }

    @NonNull
    public ShoutbarItem createShoutbarItem(Activity context, ShoutbarItemType type) {
        ShoutbarItem toReturn;

        switch (type) {

            case Bridge_WithServer:
                // The buffered check in the caller and this fetch are separate calls, so the
                // recommendation can still be null here.
                PackRecommendation recommendation = PackRecommendationDao.tryGetCurrent();

                if (recommendation == null) {
                    LOG.e("recommendation == null | can't satisfy request for bridge shoutbar with server.");
                    LOG.e("will return bridge shoutbar without server");
                    toReturn = new ShoutbarItemBridgeNoServer(context);
                } else {
                    toReturn = new ShoutbarItemBridgeWithServer(context, recommendation);
                }
                break;

            case Bridge_NoServer:
                toReturn = new ShoutbarItemBridgeNoServer(context);
                break;

            case Login:
                toReturn = new ShoutbarItemLogin(context);
                break;

            case GetPacks:
                toReturn = new ShoutbarItemGetPacks(context);
                break;

            case Develop:
                toReturn = new ShoutbarItemDevelop(context);
                break;

            // Covers Empty, and any type without a case above, with an item that needs no
            // activity.
            default:
                toReturn = new ShoutbarItemEmpty();
                break;
        }


        return toReturn;
    }


    @NonNull
    private ShoutbarItem createBridge(Activity context) {
        ShoutbarItem toReturn;

        PackRecommendation recommendation = PackRecommendationDao.tryGetCurrent();

        if (recommendation == null) {
            toReturn = new ShoutbarItemBridgeNoServer(context);
        } else {
            toReturn = new ShoutbarItemBridgeWithServer(context, recommendation);
        }

        return toReturn;
    }

}

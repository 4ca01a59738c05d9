/*
 * Refreshes the shoutbar's content: the factory first collects items from the lock screen
 * controller, then the first notification item, if any, is inflated into the ad view. update()
 * returns whether an item was found, and ShoutbarView uses that to show or hide itself.
 */
package co.syvizo.view.shoutbar;

import android.content.Context;

import co.syvizo.controller.LockScreenController;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.shoutbar.factory.ShoutbarMainFactory;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;

import java.util.List;

public class ShoutbarViewUpdater {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarViewUpdater.class);

    private ShoutbarAdView shoutbarAdView;
    private LockScreenController lockScreenController;

    private ShoutbarMainFactory shoutbarFactory;

    public ShoutbarViewUpdater(Context context, LockScreenController lockScreenController, ShoutbarAdView shoutbarAdView) {
        this.lockScreenController = lockScreenController;
        this.shoutbarAdView = shoutbarAdView;
        shoutbarFactory = new ShoutbarMainFactory(context);
    }

    public void setShowUpsellItem(boolean start) {
        shoutbarFactory.showUpsellItem(start);
    }

    private boolean updateView() {
        boolean hasItems = false;

        List<AbstractShoutbarItem> items = shoutbarFactory.getNotificationItems();

        // On an empty list the ad view keeps its previous content and false is returned; of
        // several items only the first is shown.
        if(!items.isEmpty()) {
            LOG.i(" items -> " + items.size());
            this.updateItem(items.get(0));
            hasItems = true;
        }

        return hasItems;
    }

    private void updateItems() {
        LOG.d("update shoutbar items");
        shoutbarFactory.collectItems(lockScreenController);
    }

    private void updateItem(AbstractShoutbarItem item) {
        shoutbarAdView.inflateNewShoutbarItemView(item);
    }

    public boolean update() {
        // Collection must come first so getNotificationItems sees the freshly collected set.
        this.updateItems();
        return this.updateView();
    }


}

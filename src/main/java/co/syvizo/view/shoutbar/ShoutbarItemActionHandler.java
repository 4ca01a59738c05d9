/*
 * Carries out the action of a selected shoutbar item. It first records a selection event with the
 * tracker, then invokes the item's start-action callback. Advertisement items get their target URL
 * as the argument and have their advertisement reported to the lock screen controller. All other
 * items get null.
 */
package co.syvizo.view.shoutbar;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.controller.LockScreenController;
import co.syvizo.exceptions.NoLockScreenMainTypeAvailableException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.StartActionCallback;
import co.syvizo.util.Tracker;
import co.syvizo.view.lockscreen.LockScreenType;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;
import co.syvizo.view.shoutbar.items.ShoutbarAdvertisementItem;

public class ShoutbarItemActionHandler {

    private final static LLog LOG = LLogImpl.getLogger(ShoutbarItemActionHandler.class);

    private LockScreenController lockScreenController;

    public ShoutbarItemActionHandler(LockScreenController lockScreenController) {
        this.lockScreenController = lockScreenController;
    }

    /**
     * Tracking runs before and independently of the callback, so the event is recorded even when
     * the item has no callback.
     */
    void startAction(AbstractShoutbarItem currentItem) {
        trackAction(currentItem);
        handleCallback(currentItem);
    }

    private void handleCallback(AbstractShoutbarItem currentItem) {
        StartActionCallback<String> callback = currentItem.getStartActionCallback();
        if(callback != null) {
            startCallback(callback, currentItem);
        } else {
            LOG.e("CAN'T START ACTION! LISTENER IS NULL. " +
                    currentItem.getClass().getSimpleName() + "(ID[" + currentItem.getIdentifier() + "])");
        }
    }

    private void startCallback(StartActionCallback<String> callback, AbstractShoutbarItem currentItem) {
        // Only advertisement items carry a target URL; for every other type the callback receives
        // null.
        if(currentItem instanceof ShoutbarAdvertisementItem) {
            startAdvertisementAction((ShoutbarAdvertisementItem) currentItem, callback);
        } else {
            callback.startAction(null);
        }
    }

    private void startAdvertisementAction(ShoutbarAdvertisementItem item, StartActionCallback<String> callback) {
        // The provider is reported after the callback has been started, and only for an
        // advertisement that is non-null and not empty.
        callback.startAction(item.getTargetUrl());
        trackAdvertisement(item.getAdvertisementObject());
    }

    private void trackAdvertisement(Advertisement advertisement) {
        if(advertisement != null && !advertisement.isEmpty()) {
            lockScreenController.trackProvider(advertisement);
        }
    }

    /**
     * The event's label has the form "ShoutbarView/<TYPE> selected". If no main lock screen type
     * exists, a warning is logged and the event is skipped, while the action still runs.
     */
    private void trackAction(AbstractShoutbarItem currentItem) {
        try {
            LockScreenType mainType = lockScreenController.getLockScreenMainType();
            Tracker.getInstance().trackEvent(
                    lockScreenController.getActivity().getClass().getSimpleName(),
                    mainType.name(),
                    ShoutbarView.class.getSimpleName() + "/" + currentItem.getType().name() + " selected",
                    lockScreenController.getActivity());
        } catch (NoLockScreenMainTypeAvailableException e) {
            LOG.w("No " + LockScreenType.class.getSimpleName() + " found!");
        }
    }
}

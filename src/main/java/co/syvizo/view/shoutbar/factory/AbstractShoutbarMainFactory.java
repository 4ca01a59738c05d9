/*
 * Keeps the list of shoutbar items for one lock-screen showing and the rules for entering it.
 * Subclasses fill the list in collectItems, pass each candidate through addNewItem, and read the
 * outcome from a ShoutbarListUpdateResult. A ShoutbarFactoryController is built lazily on the
 * first request and reused afterwards, so the controller passed on later calls is ignored.
 * getNotificationItems returns the live internal list.
 */
package co.syvizo.view.shoutbar.factory;

import android.content.Context;

import co.syvizo.UYBApplication;
import co.syvizo.controller.LockScreenController;
import co.syvizo.controller.StatisticsController;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractShoutbarMainFactory {

    private static final LLog LOG = LLogImpl.getLogger(AbstractShoutbarMainFactory.class);

    private List<AbstractShoutbarItem> shoutbarItemList;
    private ShoutbarFactoryController factoryController;
    private Context context;

    public AbstractShoutbarMainFactory(Context context){

        this.shoutbarItemList = new ArrayList<AbstractShoutbarItem>();
        this.context = context;
    }

    abstract void collectItems(LockScreenController lockScreenController);

    ShoutbarFactoryController getFactoryController(LockScreenController lockScreenController){
        if(factoryController == null){
            this.factoryController = new ShoutbarFactoryController(getContext(), lockScreenController);
        }
        return this.factoryController;
    }

    /**
     * Works as a toggle. An item not yet listed (by equals) is added only if it is valid, and an
     * item already listed is removed rather than duplicated. An unlisted invalid item leaves the
     * list unchanged.
     */
    ShoutbarListUpdateResult addNewItem(AbstractShoutbarItem shoutbarItem){
        if(!shoutbarItemList.contains(shoutbarItem) && isValidItem(shoutbarItem)){
            shoutbarItemList.add(shoutbarItem);
            return result(ShoutbarListUpdateResult.ITEM_ADDED);
        } else if (shoutbarItemList.contains(shoutbarItem)){
            shoutbarItemList.remove(shoutbarItem);
            return result(ShoutbarListUpdateResult.ITEM_REMOVED);
        } else {
            return result(ShoutbarListUpdateResult.ITEM_NOT_HANDABLE);
        }
    }

    private ShoutbarListUpdateResult result(int resultCode){
        return new ShoutbarListUpdateResult(resultCode);
    }

    boolean isFirstLockScreen(){
        // True only before any unlock has been counted, that is while countUnlocks() returns 0 or
        // less.
        return new StatisticsController(UYBApplication.get().getApplicationContext()).countUnlocks() < 1;
    }

    /**
     * An item qualifies when it has an image or is marked to ignore images, and is not flagged
     * invalid.
     */
    boolean isValidItem(AbstractShoutbarItem shoutbarItem) {
        return ((shoutbarItem.getImageDrawable() != null) || shoutbarItem.ignoreImage()) && (!shoutbarItem.isInvalidItem());
    }


    boolean itemWasShown(){
        // An empty list counts as shown; otherwise only the first item's flag is consulted.
        return !shoutbarItemList.isEmpty() ? shoutbarItemList.get(0).isItemWasShown() : true;
    }

    public class ShoutbarListUpdateResult {
        private static final int ITEM_ADDED = 0;
        private static final int ITEM_REMOVED = 1;
        private static final int ITEM_NOT_HANDABLE = -1;

        private int result = 0;

        public ShoutbarListUpdateResult(int result){
            this.result = result;
        }

        public boolean itemAdded(){
            return result == ITEM_ADDED;
        }

        public boolean itemUnhandled(){
            return result == ITEM_NOT_HANDABLE;
        }

        public boolean itemRemoved() {
            return result == ITEM_REMOVED;
        }
    }

    void clearList(){
        LOG.w("Clear List!");
        shoutbarItemList.clear();
    }

    public Context getContext(){
        return this.context;
    }

    public List<AbstractShoutbarItem> getNotificationItems() {
        return shoutbarItemList;
    }
}

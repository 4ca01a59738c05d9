/*
 * Produces the upsell note. Tapping it opens the store-one screen, clears the main factory's
 * one-shot upsell flag and closes the lock screen. setNoteFactory must be called before the
 * callback runs, because the callback dereferences notificationFactory; ShoutbarMainFactory calls
 * it right before each createItem().
 */
package co.syvizo.view.shoutbar.factory;

import android.content.Context;

import co.syvizo.controller.LockScreenController;
import co.syvizo.util.StartActionCallback;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;
import co.syvizo.view.shoutbar.items.ShoutbarUpsellItem;

public class ShoutbarUpsellItemFactory extends AbstractShoutbarItemFactory<Void>{

    private ShoutbarMainFactory notificationFactory;

    public ShoutbarUpsellItemFactory(Context context, LockScreenController lockScreenController) {
        super(context, lockScreenController);
    }


    private ShoutbarUpsellItem createUpsellItem(){

        ShoutbarUpsellItem shoutbarUpsellItem = ShoutbarUpsellItem.createNewShoutbarUpsellItem();
        // initUpsell and its store callback are applied only while isCreated() returns false.
        if(!ShoutbarUpsellItem.isCreated()) {
            shoutbarUpsellItem.initUpsell(getContext(), createCallbackToStore());
        }

        // Each request marks the item as unshown and schedules a new random show time, which is
        // what shouldShowItem in the main factory checks.
        shoutbarUpsellItem.setItemWasShown(false);
        ShoutbarUpsellItem.setNextRandomShowTime();
        return shoutbarUpsellItem;
    }

    private StartActionCallback<String> createCallbackToStore() {
        return new StartActionCallback<String>() {

            @Override
            public void startAction(String object) {
                getLockScreenController().startStoreOneActivity();
                notificationFactory.showUpsellItem(false);
                getLockScreenController().finishLockscreen();
            }
        };
    }


    @Override
    @Deprecated
    public AbstractShoutbarItem createItem(int id, Void ignoreParam) {
        return null;
    }
    @Override
    public AbstractShoutbarItem createItem() {
        return createUpsellItem();
    }

    void setNoteFactory(ShoutbarMainFactory notificationFactory) {
        this.notificationFactory = notificationFactory;
    }
}

/*
 * Builds the shoutbar note that leads the user to the word-store screen, using title and message
 * strings from resources and the default ad-type notification image. The item is created on the
 * first createItem() call and cached in the factory, so every later call returns the same object
 * with identifier 0. Tapping it starts the store-words activity through the lock-screen
 * controller, whatever string is passed in.
 */
package co.syvizo.view.shoutbar.factory;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import co.syvizo.R;
import co.syvizo.controller.LockScreenController;
import co.syvizo.util.StartActionCallback;
import co.syvizo.view.shoutbar.SHOUTBAR_ITEM_TYPE;
import co.syvizo.view.shoutbar.ShoutbarRessourceReader;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;
import co.syvizo.view.shoutbar.items.ShoutbarItem;

public class ShoutbarStoreBundleItemFactory extends AbstractShoutbarItemFactory<Void>{

    private BitmapDrawable defaultImage;
    private ShoutbarItem item;
    private SHOUTBAR_ITEM_TYPE type;

    public ShoutbarStoreBundleItemFactory(Context context, LockScreenController controller) {
        super(context, controller);
        this.type = SHOUTBAR_ITEM_TYPE.SHOUTBAR_10TH_ROUND_WORD_BUNDLE_NOTE;
        // The image is fetched once per factory, at construction, and is shared by the cached
        // item.
        defaultImage = ShoutbarRessourceReader.getNotificationImageRessource(SHOUTBAR_ITEM_TYPE.SHOUTBAR_AD_OBJ);
    }

    @Override
    @Deprecated
    public AbstractShoutbarItem createItem(int id, Void convertItem) {
        // This variant does not build the note; it returns a bare item with identifier -1.
        return new ShoutbarItem(-1);
    }

    @Override
    public AbstractShoutbarItem createItem() {
        return initItem();
    }

    private ShoutbarItem initItem(){
        if(item == null){
            item = new ShoutbarItem();
            fillItemInformation(item);
        }
        return this.item;
    }

    private ShoutbarItem fillItemInformation(ShoutbarItem item) {
        item.setIdentifier(0);
        item.setNotificationTitle(getContext().getString(R.string.word_bundle_payment_wall_shoutbar_note_title));
        item.setType(type);
        item.setImage(defaultImage);
        item.setNotificationContent(getContext().getString(R.string.word_bundle_payment_wall_shoutbar_note_message));
        item.setStartActionListener(createCallbackAction());
        return item;
    }

    private StartActionCallback<String> createCallbackAction(){
        StartActionCallback<String> callback = new StartActionCallback<String>() {
            @Override
            public void startAction(String string) {
                getLockScreenController().startStoreWordsActivity();
            }
        };
        return callback;
    }
}

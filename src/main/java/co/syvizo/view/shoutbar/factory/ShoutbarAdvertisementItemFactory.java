/*
 * Converts an Advertisement into a ShoutbarAdvertisementItem with title, text, target URL,
 * provider, a scaled image and a tap callback that opens the URL in a browser through the
 * lock-screen controller. The last built item is kept in adShoutbarItem and returned again while
 * the incoming ad matches it by sameAd, so repeat conversions skip image loading. If the image
 * file cannot be found, the ad is dropped from the AdvertisementSystem and a placeholder item with
 * identifier -1 is returned instead.
 */
package co.syvizo.view.shoutbar.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.controller.LockScreenController;
import co.syvizo.database.ImageManager;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.util.BitmapCache;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.StartActionCallback;
import co.syvizo.view.shoutbar.SHOUTBAR_ITEM_TYPE;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;
import co.syvizo.view.shoutbar.items.ShoutbarAdvertisementItem;

import java.io.FileNotFoundException;

public class ShoutbarAdvertisementItemFactory extends AbstractShoutbarItemFactory<Advertisement> {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarAdvertisementItemFactory.class);
    /**
     * Single-entry cache that holds only the most recently built item and is replaced whenever a
     * different ad is converted.
     */
    private ShoutbarAdvertisementItem adShoutbarItem;

    /**
     * These are the sizes passed to the image scaler. The wide size is used only for ads without a
     * title.
     */
    private static final int IMG_MAX_WIDTH = 430;
    private static final int IMG_MIN_WIDTH = 70;
    private static final int IMG_HEIGHT = 70;

    public ShoutbarAdvertisementItemFactory(Context context, LockScreenController controller){
        super(context, controller);
    }

    @Override
    @Deprecated
    public AbstractShoutbarItem createItem() {
        // Always fails, because an ad item cannot be built without its source Advertisement.
        throw new NoSuchMethodError("Advertisement must be created with id and Advertisement object -> use createItem(int id, Advertisement convertItem)");
    }

    @Override
    public ShoutbarAdvertisementItem createItem(int id, Advertisement convertItem) {
        try {
            return toShoutbarAdvertisementItem(convertItem, id);
        } catch (FileNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("advertisementObject IMAGE was null or empty! - networkID " + id);
            AdvertisementSystem.getInstance().removeAdvertisementObject(convertItem);
            LOG.e("advertisementObject will be removed from cache");
            AdvertisementSystem.getInstance().removeAdvertisementObject(convertItem);

            // The -1 identifier marks the failed conversion, while the caller still receives a
            // non-null item to offer to the list.
            return new ShoutbarAdvertisementItem(-1);
        }
    }


    /**
     * Builds the shoutbar item for the given ad. If the same ad was converted before, the cached item is returned.
     * @param advertisementObject the ad to convert
     * @param identifier the id of the ad object set from the shoutbar factory
     * @return the item to show up at the shoutbar
     */
    private ShoutbarAdvertisementItem toShoutbarAdvertisementItem(Advertisement advertisementObject, int identifier) throws FileNotFoundException {
        ShoutbarAdvertisementItem item;
        // A fresh item is built when nothing is cached yet or when the cached item came from a
        // different ad. A cached item keeps the identifier from its first build, because the
        // identifier argument is not applied to it.
        if((adShoutbarItem == null) || (!isAdCached(advertisementObject))) {
            item = new ShoutbarAdvertisementItem();
            SHOUTBAR_ITEM_TYPE type = SHOUTBAR_ITEM_TYPE.SHOUTBAR_AD_OBJ;
            item.setIdentifier(identifier);
            item.setAdvertisementObject(advertisementObject);
            item.setNotificationTitle(advertisementObject.getTitleWithoutSoftHyphen());
            item.setType(type);
            item.setTargetUrl(advertisementObject.getTargetURL());
            item.setProvider(advertisementObject.getProvider());
            item.setImageName(advertisementObject.getImageName());
            // When ignoreImage() returns true, no image file is read, so this path cannot throw.
            if(!item.ignoreImage()) {
                setItemImage(item, advertisementObject);
            }
            item.setNotificationContent(advertisementObject.getTextWithoutSoftHyphen());
            item.setStartActionListener(createCallback());
            adShoutbarItem = item;
        } else {
            item = adShoutbarItem;
        }
        return item;
    }

    private boolean isAdCached(Advertisement advertisementObject){
        return advertisementObject.sameAd(adShoutbarItem.getAdvertisementObject());
    }

    private StartActionCallback<String> createCallback() {
        return new StartActionCallback<String>() {
            @Override
            public void startAction(String string) {
                // An empty URL only logs a warning and opens no browser.
                if(!string.isEmpty()) {
                    getLockScreenController().openBrowser(string);
                } else {
                    LOG.w("Can't start browser for item, url is empty...");
                }
            }
        };
    }

    private void setItemImage(ShoutbarAdvertisementItem item, Advertisement advertisementObject) throws FileNotFoundException {
        BitmapDrawable image;
        // This value is passed as the width: 70 for titled ads and 430 for untitled ones, with the
        // height fixed at 70.
        int heightToSet = IMG_MIN_WIDTH;
        if(advertisementObject.getTitleWithoutSoftHyphen().isEmpty()) {
            heightToSet = IMG_MAX_WIDTH;
        }
        image = getImageToAd(advertisementObject, heightToSet, IMG_HEIGHT);
        item.setImage(image);
    }

    private BitmapDrawable getImageToAd(Advertisement advertisementObject, int width, int height) throws FileNotFoundException {
        BitmapDrawable image;
        String imageName;
        imageName = advertisementObject.getImageName();
        ImageManager imageManager;
        // Images are looked up in the ImageManager store named ad_images, and a new manager is
        // created on each call.
        imageManager = new ImageManager("ad_images");
        image = createImage(imageName, imageManager, width, height);
        return image;
    }

    private BitmapDrawable createImage(String imageName, ImageManager im, int width, int height) throws FileNotFoundException {
        BitmapDrawable image;
        // Scaled to the requested size in RGB_565, which uses two bytes per pixel. A
        // FileNotFoundException from the manager propagates up to createItem(int, Advertisement).
        Bitmap adImage = im.getScaledImageFromImageNameWithConfig(imageName,width, height, Bitmap.Config.RGB_565);
        image = new BitmapDrawable(getContext().getResources(), adImage);
        // The size is divided by 1024 with integer division, so anything under 1024 bytes logs as
        // 0K.
        LOG.d("SHOUTBAR IMAGE MEMORY SIZE : " + BitmapCache.getBitmapSizeInBytes(image) / 1024 + "K");
        return image;
    }
}

/*
 * Holds the data of one shoutbar item (identifier, image, HTML title and content, type, start
 * callback, shown flag, image name) and forwards animation and switch requests to a view holder.
 * The holder comes from getViewHolder, which first calls the subclass's createViewHolder, so it is
 * built on first use. The forwarding methods cast the holder to AbstractShoutbarItemViewHolder, so
 * a subclass must supply that class or a subclass of it. Subclasses supply the rendering through
 * inflateView, fillText, fillImage and createViewHolder.
 */
package co.syvizo.view.shoutbar.items;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.util.StartActionCallback;
import co.syvizo.view.shoutbar.SHOUTBAR_ITEM_TYPE;

public abstract class AbstractShoutbarItem implements IShoutbarItemView, IShoutbarItem {

    /**
     * isInvalidItem treats any negative identifier as invalid, so this is one of many values that
     * mark an item invalid.
     */
    public static final int INVALID_ITEM_IDENTIFIER = -1;

    private StartActionCallback<String> startActionCallback;

    private BitmapDrawable image;

    private int identifier;

    private SHOUTBAR_ITEM_TYPE type = SHOUTBAR_ITEM_TYPE.SHOUTBAR_DEFAULT;

    private IShoutbarItemViewHolder viewHolder;

    /**
     * Starts false and changes only through setItemWasShown.
     */
    private boolean itemWasShown;

    private String notificationTitle;
    private String notificationContent;
    private String imageName = "";

    //*********************** Constructor ****************************
    public AbstractShoutbarItem() {

    }

    public AbstractShoutbarItem(int identifier) {
        this.identifier = identifier;
    }

    public AbstractShoutbarItem(int identifier, int presentationWeighting, BitmapDrawable image, String notificationTitle, String notificationContent) {
        this.identifier = identifier;
        this.image = image;
        this.notificationTitle = notificationTitle;
        this.notificationContent = notificationContent;
    }

    //*********************** Interface method implementation ****************************
    @Override
    public void freezeAnimations() {
        // getViewHolder has already asked the subclass to create the holder, so this check only
        // catches a createViewHolder that leaves it unset.
        if (getViewHolder() != null) {
            ((AbstractShoutbarItemViewHolder) getViewHolder()).freezeAnimations();
        }
    }

    @Override
    public void unFreezeAnimations() {
        if (getViewHolder() != null) {
            ((AbstractShoutbarItemViewHolder) getViewHolder()).unFreezeAnimations();
        }
    }

    @Override
    public void startSwitchEvent() {
        if (getViewHolder() != null) {
            ((AbstractShoutbarItemViewHolder) getViewHolder()).startSwitch();
        }
    }

    @Override
    public void resetSwitchEvent() {
        if (getViewHolder() != null) {
            ((AbstractShoutbarItemViewHolder) getViewHolder()).resetSwitch();
        }
    }

    @Override
    public void release() {
        if (getViewHolder() != null) {
            // Calls releaseView through the interface without the cast, so any holder type works
            // here.
            getViewHolder().releaseView();
        }
    }

    @Override
    public boolean isItemWasShown() {
        return this.itemWasShown;
    }

    @Override
    public void setItemWasShown(boolean itemWasShown) {
        this.itemWasShown = itemWasShown;
    }


    //*********************** Private */protected methods ****************************


    protected boolean isViewHolderNull() {
        // Reads the field directly, unlike getViewHolder, so a subclass can test for a holder
        // without triggering its creation.
        return this.viewHolder == null;
    }


    //*********************** Getter / Setter ****************************
    public int getIdentifier() {
        return identifier;
    }

    public IShoutbarItemViewHolder getViewHolder() {
        // createViewHolder runs on every call; ShoutbarItem's version builds a holder only when
        // none is set, so repeated calls return the same one.
        createViewHolder();
        return viewHolder;
    }

    public StartActionCallback<String> getStartActionCallback() {
        return this.startActionCallback;
    }

    public SHOUTBAR_ITEM_TYPE getType() {
        return this.type;
    }

    public BitmapDrawable getImageDrawable() {
        return this.image;
    }

    public String getNotificationContent() {
        return this.notificationContent;
    }

    public Spanned getNotificationContentSpanned() {
        // Parses the HTML again on each call, returning a new Spanned every time.
        return Html.fromHtml(this.notificationContent);
    }

    public String getNotificationTitle() {
        return this.notificationTitle;
    }

    public Spanned getNotificationTitleSpanned() {
        return Html.fromHtml(this.notificationTitle);
    }

    //*************  Abstract definitions ***************************
    abstract void fillText(ImageView extraImage, TextView extraText);

    abstract void fillImage(ImageView extraImage, TextView extraText);

    public void setViewHolder(IShoutbarItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void addInformationToView() {
        // Uses the field, not getViewHolder, so the holder must already exist through
        // getViewHolder or setViewHolder. For AbstractShoutbarItemViewHolder, initView must also
        // have bound its views, or this throws.
        this.viewHolder.addInformationToItem();
    }

    public abstract View inflateView(Context context);

    public boolean isInvalidItem() {
        // Example: the no-argument constructor leaves identifier at 0, which counts as valid; only
        // values below zero, such as INVALID_ITEM_IDENTIFIER, make this true.
        return this.identifier < 0;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setImage(BitmapDrawable image) {
        this.image = image;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public void setNotificationTitle(String notification) {
        this.notificationTitle = notification;
    }

    public void setStartActionListener(StartActionCallback<String> startActionListener) {
        this.startActionCallback = startActionListener;
    }

    public void setType(SHOUTBAR_ITEM_TYPE type) {
        this.type = type;
    }

    public boolean ignoreImage() {
        // Default for items that keep their image; ShoutbarAdvertisementItem overrides it for one
        // provider.
        return false;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return this.imageName;
    }

    /**
     * getViewHolder calls this before every read of the holder.
     */
    abstract void createViewHolder();
}

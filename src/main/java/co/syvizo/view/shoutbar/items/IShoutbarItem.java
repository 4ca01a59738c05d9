/*
 * Package-private contract for the data side of a shoutbar item: start callback, type, image,
 * title and content text and the shown flag, with setters and getters.
 */
package co.syvizo.view.shoutbar.items;

import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;

import co.syvizo.util.StartActionCallback;
import co.syvizo.view.shoutbar.SHOUTBAR_ITEM_TYPE;

interface IShoutbarItem
{
    //*********************** Interface ****************************
    void setStartActionListener(StartActionCallback<String> startActionListener);
    void setType(SHOUTBAR_ITEM_TYPE type);
    void setImage(BitmapDrawable image);
    void setNotificationContent(String notificationContent);
    void setNotificationTitle(String notificationTitle);
    boolean isItemWasShown();
    void setItemWasShown(boolean itemWasShown);


    //*********************** Getter / Setter ****************************
    StartActionCallback<String> getStartActionCallback();
    SHOUTBAR_ITEM_TYPE getType();
    BitmapDrawable getImageDrawable();
    String getNotificationContent();
    /**
     * In AbstractShoutbarItem, the Spanned getters return the HTML-parsed form of the string
     * getters.
     */
    Spanned getNotificationContentSpanned();
    String getNotificationTitle();
    Spanned getNotificationTitleSpanned();

}

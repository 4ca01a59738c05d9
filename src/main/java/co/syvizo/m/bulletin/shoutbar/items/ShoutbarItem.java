package co.syvizo.m.bulletin.shoutbar.items;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.bulletin.BulletinType;

/**
 * One entry in the shoutbar, with a collapsed and an expanded view and an action.
 */
public interface ShoutbarItem
{
    BulletinType getItemType();

    /**
     * Indicates, if the shoutbar should be completely hidden (not even shown) for this item
     * @return So default it should return false.
     */
    boolean shouldHideShoutbar();

    /**
     * Runs when the user acts on the item.
     */
    void onAction();

    /**
     * Get the collapsed version of this Shoutbar Item
     *
     * @param container Needed for inflating, may be ignored
     * @return the view
     */
    View getCollapsedView(ViewGroup container);

    /**
     * Get the expanded version of this Shoutbar Item
     * @param container Needed for inflating, may be ignored
     * @return the view
     */
    View getExpandedView(ViewGroup container);

    /**
     * Records that this item was seen.
     */
    void markSeen();
}

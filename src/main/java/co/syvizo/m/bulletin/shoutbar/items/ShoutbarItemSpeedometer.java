/*
 * An item without views of its own that reports, via shouldHideShoutbar, that the shoutbar should
 * be hidden, and it ignores actions.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import co.syvizo.m.bulletin.BulletinType;

public class ShoutbarItemSpeedometer extends ShoutbarItemBase {

    @Override
    public boolean shouldHideShoutbar() {
        return true;
    }

    @Override
    public void onAction() {

    }

    @Override
    public BulletinType getItemType() {
        return BulletinType.Speedometer;
    }
}

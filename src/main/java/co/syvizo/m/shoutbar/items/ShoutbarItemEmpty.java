/*
 * Placeholder item of type Empty that asks for the shoutbar to hide, prints as its simple class
 * name, and keeps the base getView.
 */
package co.syvizo.m.shoutbar.items;

import co.syvizo.m.shoutbar.ShoutbarType;

public class ShoutbarItemEmpty extends ShoutbarItemBase {

    @Override
    public ShoutbarType getItemType() {
        return ShoutbarType.Empty;
    }

    @Override
    public boolean shouldHideShoutbar() {
        return true;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}

/*
 * Placeholder item of the Empty type that hides the shoutbar entirely and prints only its class
 * name.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import co.syvizo.m.bulletin.BulletinType;

public class ShoutbarItemEmpty extends ShoutbarItemBase
{
    @Override
    public boolean shouldHideShoutbar()
    {
        return true;
    }

    @Override
    public BulletinType getItemType()
    {
        return BulletinType.Empty;
    }


    @Override
    public String toString()
    {
        return this.getClass().getSimpleName();
    }
}

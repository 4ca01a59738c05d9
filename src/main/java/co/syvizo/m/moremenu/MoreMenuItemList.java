/*
 * A list of options menu entries whose only public way to get one is empty(), which returns a new
 * empty list.
 */
package co.syvizo.m.moremenu;

import java.util.ArrayList;

public class MoreMenuItemList extends ArrayList<CustomOptionsMenuItemBase>
{
    // Constructors
    private MoreMenuItemList() { }
    private MoreMenuItemList(int size) { super(size); }

    // Static accessors
    public static MoreMenuItemList empty() { return new MoreMenuItemList(); }
}

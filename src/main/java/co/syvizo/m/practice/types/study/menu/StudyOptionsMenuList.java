/*
 * An ArrayList of options menu items that can only be made empty through the static factory, since
 * both constructors are private.
 */
package co.syvizo.m.practice.types.study.menu;

import co.syvizo.m.moremenu.CustomOptionsMenuItemBase;

import java.util.ArrayList;

public class StudyOptionsMenuList extends ArrayList<CustomOptionsMenuItemBase>
{
    private StudyOptionsMenuList()
    {
    }

    private StudyOptionsMenuList(int itemCount)
    {
        super(itemCount);
    }

    /**
     * Returns a new, modifiable list that has no items and a default capacity.
     */
    public static StudyOptionsMenuList empty()
    {
        return new StudyOptionsMenuList();
    }
}

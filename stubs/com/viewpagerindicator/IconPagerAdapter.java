// Stand-in for ViewPagerIndicator's com.viewpagerindicator.IconPagerAdapter (library not served): the icon of each page.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
